/*
 * Pairs a list of slider deep-link models with a list of venue models; the lists are set
 * independently, shared by reference and null until set.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import java.util.List;

 public class BMVenuesListModel{
   
     /**
      * Null and empty are distinct states, since the getter returns whatever was last set.
      */
     private List<BMDeepLinkModel> sliders;
   
     private List<BMVenuesModel> venues;
 public List<BMDeepLinkModel> getSliders(){
		return this.sliders;
	}
	public List<BMVenuesModel> getVenues(){
		return this.venues;
	}
	public void setSliders(List<BMDeepLinkModel> sliders){
		this.sliders=sliders;
	}
	public void setVenues(List<BMVenuesModel> venues){
		this.venues=venues;
	}
}
