/*
 * List-row model that holds a single package-visible field name.
 */
package cn.solnoto.banma.match.ui;

import model.ListItemModel;

class BMField implements ListItemModel {

   String fieldName;

    public BMField() {
    }
}
