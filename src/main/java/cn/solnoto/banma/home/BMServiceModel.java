/*
 * Carries the five deep-link entries for the service row; a null entry leaves its slot blank.
 */
package cn.solnoto.banma.home;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

class BMServiceModel {
    public BMDeepLinkModel d0;
    public BMDeepLinkModel d1;
    public BMDeepLinkModel d2;
    public BMDeepLinkModel d3;
    public BMDeepLinkModel d4;

    public BMServiceModel() {
    }
}
