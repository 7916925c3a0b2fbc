/*
 * Holds a reply listing: the article, the topic it belongs to, a list of reply topics and a count,
 * all set and read through plain accessors. count is stored on its own and is never computed from
 * the list's size.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.bmbase.model.Article;
import cn.solnoto.bmbase.model.Topic;

import java.util.List;

 public class BMReplyList{
   
     private Article article;
   
     private int count;
   
     /**
      * Field and accessors keep the name replayList; it holds Topic items and is null until set.
      */
     private List<Topic> replayList;
   
     private Topic topic;
 public Article getArticle(){
		return this.article;
	}
	/**
	 * Independent of replayList, so an empty or null list can still come with a nonzero count.
	 */
	public int getCount(){
		return this.count;
	}
	public List<Topic> getReplayList(){
		return this.replayList;
	}
	public Topic getTopic(){
		return this.topic;
	}
	public void setArticle(Article article){
		this.article=article;
	}
	public void setCount(int count){
		this.count=count;
	}
	public void setReplayList(List<Topic> replayList){
		this.replayList=replayList;
	}
	public void setTopic(Topic topic){
		this.topic=topic;
	}
}
