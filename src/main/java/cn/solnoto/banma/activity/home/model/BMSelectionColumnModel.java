/*
 * Wraps a list of column models behind a plain getter and setter; the list is shared by reference
 * and null until set.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.List;

 public class BMSelectionColumnModel{
   
     private List<BMColumnsModel> columns;
 public List<BMColumnsModel> getColumns(){
		return this.columns;
	}
	public void setColumns(List<BMColumnsModel> columns){
		this.columns=columns;
	}
}
