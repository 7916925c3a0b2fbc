/*
 * Holds one page of match results: the match list together with count, pageNum and pageSize, all
 * set and read through plain accessors. Nothing here ties them together, so the list size need not
 * match pageSize or count.
 */
package cn.solnoto.banma.activity.home.model;

import java.util.List;

 public class BMMatchesListModel{
   
     private int count;
   
     private List<BMMatchesModel> matches;
   
     private int pageNum;
   
     private int pageSize;
 public int getCount(){
		return this.count;
	}
	public List<BMMatchesModel> getMatches(){
		return this.matches;
	}
	public int getPageNum(){
		return this.pageNum;
	}
	public int getPageSize(){
		return this.pageSize;
	}
	public void setCount(int count){
		this.count=count;
	}
	public void setMatches(List<BMMatchesModel> matches){
		this.matches=matches;
	}
	public void setPageNum(int pageNum){
		this.pageNum=pageNum;
	}
	public void setPageSize(int pageSize){
		this.pageSize=pageSize;
	}
}
