/*
 * Empty abstract base that gives the player data classes the shared ListItemModel type.
 */
package cn.solnoto.banma.activity.match.view;

import model.ListItemModel;

abstract class BMPlayerModelDataBase implements ListItemModel {
}
