/*
 * Holds one tip entry: a deeplink, an icon, two text lines and a float ratio, all stored as given
 * through plain accessors.
 */
package cn.solnoto.banma.activity.home.model;

 public class BMTip{
   
     private String deeplink;
   
     private String icon;
   
     /**
      * A float with no range check, so 0, negative or very large values are stored unchanged and a
      * caller dividing by it must guard against 0.
      */
     private float ratio;
   
     private String tip1;
   
     /**
      * Independent of tip1; either may be null while the other is set.
      */
     private String tip2;
 public String getDeeplink(){
		return this.deeplink;
	}
	public String getIcon(){
		return this.icon;
	}
	public float getRatio(){
		return this.ratio;
	}
	public String getTip1(){
		return this.tip1;
	}
	public String getTip2(){
		return this.tip2;
	}
	public void setDeeplink(String deeplink){
		this.deeplink=deeplink;
	}
	public void setIcon(String icon){
		this.icon=icon;
	}
	public void setRatio(float ratio){
		this.ratio=ratio;
	}
	public void setTip1(String tip1){
		this.tip1=tip1;
	}
	public void setTip2(String tip2){
		this.tip2=tip2;
	}
}
