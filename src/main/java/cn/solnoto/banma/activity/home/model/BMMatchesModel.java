/*
 * Holds one match record as a flat set of private fields, each reached only through a plain getter
 * and setter pair, with no logic, validation or derived values anywhere in the class. Numeric
 * settings are primitive ints, so a field never set reads back as 0 and an explicit 0 cannot be
 * told apart from a missing one; text, Area, list and JsonArray fields read back as null instead.
 * Getters return the stored references and setters keep the ones they are given, so callers share
 * lists, arrays and Area objects with this instance.
 */
package cn.solnoto.banma.activity.home.model;

import cn.solnoto.banma.activity.match.model.BMMatchFieldModel;
import cn.solnoto.bmbase.model.Area;

import com.google.gson.JsonArray;

import java.util.List;

 /**
  * Declares no constructor, so only the implicit no-argument one exists and every field starts at
  * its language default until a setter runs.
  */
 public class BMMatchesModel{
   
     /**
      * Stored as an int rather than a boolean; nothing here limits it to 0 or 1, so code reading
      * it as a flag must decide how to treat any other value.
      */
     private int allowTeamSignup;
   
     private String applyId;
   
     private String areaId;
   
     /**
      * This and the next two auto-calc fields are separate ints; setting one has no effect on the
      * others.
      */
     private int autoCalcRank;
   
     private int autoCalcShooter;
   
     private int autoCalcTeamScore;
   
     private String awards;
   
     private String backgroundImage;
   
     /**
      * Kept apart from backgroundImage; neither field falls back to the other when it is null.
      */
     private String backgroundImage2;
   
     /**
      * Dates in this class are raw Strings with no parsing, so their format and their order
      * relative to endDate and regEndDate are never checked here.
      */
     private String beginDate;
   
     private String bmContactPerson;
   
     private String bmMatchOperator;
   
     private int bracketStatus;
   
     private String championTeam;
   
     private String chineseFullName;
   
     private String chineseName;
   
     /**
      * City, district and province share the Area type but are set one by one, and this class does
      * not check that they agree with each other or with areaId.
      */
     private Area city;
   
     private String contactNumber;
   
     private String contactPerson;
   
     private String contactor;
   
     private String coorganizer;
   
     private String createDate;
   
     private String createUser;
   
     /**
      * A whole int with no unit stored beside it; the same holds for entryFee, and the class never
      * compares the two.
      */
     private int deposit;
   
     private String description;
   
     private Area district;
   
     private int duration;
   
     private String endDate;
   
     private String endorser;
   
     private String englishFullName;
   
     private String englishName;
   
     private int entryFee;
   
     /**
      * Set on its own, so it need not equal the size of matchLocations.
      */
     private int fieldCount;
   
     /**
      * Its getter and setter sit together among the getters, not in the setter block below, but
      * they behave like every other pair.
      */
     private String fieldName;
   
     private int gameCount;
   
     /**
      * Kept as two counters beside gameCount; the class never sums them or compares the sum with
      * gameCount, so for example 5 scored plus 3 unscored against a gameCount of 6 is stored
      * unchanged.
      */
     private int gameFinishedScored;
   
     private int gameFinishedUnscored;
   
     private String gameType;
   
     private String group;
   
     /**
      * Held as a Gson JsonArray rather than a typed list, so readers must go through Gson's
      * element API and cannot assume each element is a string.
      */
     private JsonArray groupNames;
   
     private int hasThirdPlaceContest;
   
     private String icon;
   
     private String id;
   
     /**
      * Two separate knockout round fields exist, and nothing here keeps knockoutRoundCount and
      * knockoutRounds equal.
      */
     private int knockoutRoundCount;
   
     private int knockoutRounds;
   
     private int knockoutTeamCount;
   
     private String location;
   
     /**
      * A plain String distinct from both location and the typed matchLocations list; none of the
      * three is derived from another.
      */
     private String locations;
   
     /**
      * May be null when never set; an empty list and a null list are different states to callers.
      */
     private List<BMMatchFieldModel> matchLocations;
   
     private String organizer;
   
     private String partner;
   
     private Area province;
   
     private int published;
   
     /**
      * This and yellowCardSuspend are independent ints with no range check; negative values are
      * stored as given.
      */
     private int redCardSuspend;
   
     private int reduceCount;
   
     private String regEndDate;
   
     private String remarkDisplayName;
   
     private int riseCount;
   
     private int roundCount;
   
     /**
      * No relation between group and team counts is enforced, so 10 teams with 3 groups is
      * accepted as is.
      */
     private int roundRobinGroupCount;
   
     private int roundRobinTeamCount;
   
     private int roundsWithGameScheduled;
   
     private String ruleType;
   
     private String scope;
   
     private int seq;
   
     /**
      * Kept as one String; any structure inside it is not parsed here.
      */
     private String signupFields;
   
     private int sortParam;
   
     private String sponsor;
   
     private String sportType;
   
     /**
      * state, stateDesc and status are independent; setting state leaves stateDesc untouched, so a
      * caller changing one must update the other to keep them matching.
      */
     private int state;
   
     private String stateDesc;
   
     private int status;
   
     private String supervisor;
   
     private int suspend;
   
     private int suspendSpread;
   
     /**
      * Nothing compares teamSettledCount or teamMemberLimitCount usage against this limit; a
      * settled count above it is stored unchanged.
      */
     private int teamLimitCount;
   
     private int teamMemberLimitCount;
   
     private int teamScoreOrderRule;
   
     private int teamSettledCount;
   
     private int term;
   
     private int totalCount;
   
     private String type;
   
     private String unionMatchId;
   
     private String updateDate;
   
     private String updateUser;
   
     private String venueId;
   
     private String verifyCode;
   
     /**
      * Held as a String, unlike the int term field, so numeric comparison needs parsing by the
      * caller.
      */
     private String year;
   
     private int yellowCardSuspend;
 public int getAllowTeamSignup(){
		return this.allowTeamSignup;
	}
	public String getApplyId(){
		return this.applyId;
	}
	public String getAreaId(){
		return this.areaId;
	}
	public int getAutoCalcRank(){
		return this.autoCalcRank;
	}
	public int getAutoCalcShooter(){
		return this.autoCalcShooter;
	}
	public int getAutoCalcTeamScore(){
		return this.autoCalcTeamScore;
	}
	public String getAwards(){
		return this.awards;
	}
	public String getBackgroundImage(){
		return this.backgroundImage;
	}
	public String getBackgroundImage2(){
		return this.backgroundImage2;
	}
	public String getBeginDate(){
		return this.beginDate;
	}
	public String getBmContactPerson(){
		return this.bmContactPerson;
	}
	public String getBmMatchOperator(){
		return this.bmMatchOperator;
	}
	public int getBracketStatus(){
		return this.bracketStatus;
	}
	public String getChampionTeam(){
		return this.championTeam;
	}
	public String getChineseFullName(){
		return this.chineseFullName;
	}
	public String getChineseName(){
		return this.chineseName;
	}
	public Area getCity(){
		return this.city;
	}
	public String getContactNumber(){
		return this.contactNumber;
	}
	public String getContactPerson(){
		return this.contactPerson;
	}
	public String getContactor(){
		return this.contactor;
	}
	public String getCoorganizer(){
		return this.coorganizer;
	}
	public String getCreateDate(){
		return this.createDate;
	}
	public String getCreateUser(){
		return this.createUser;
	}
	public int getDeposit(){
		return this.deposit;
	}
	public String getDescription(){
		return this.description;
	}
	public Area getDistrict(){
		return this.district;
	}
	public int getDuration(){
		return this.duration;
	}
	public String getEndDate(){
		return this.endDate;
	}
	public String getEndorser(){
		return this.endorser;
	}
	public String getEnglishFullName(){
		return this.englishFullName;
	}
	public String getEnglishName(){
		return this.englishName;
	}
	public int getEntryFee(){
		return this.entryFee;
	}
	public int getFieldCount(){
		return this.fieldCount;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public int getGameCount(){
		return this.gameCount;
	}
	public int getGameFinishedScored(){
		return this.gameFinishedScored;
	}
	public int getGameFinishedUnscored(){
		return this.gameFinishedUnscored;
	}
	public String getGameType(){
		return this.gameType;
	}
	public String getGroup(){
		return this.group;
	}
	/**
	 * Returns the stored array itself, so adding to or removing from it changes this object.
	 */
	public JsonArray getGroupNames(){
		return this.groupNames;
	}
	public int getHasThirdPlaceContest(){
		return this.hasThirdPlaceContest;
	}
	public String getIcon(){
		return this.icon;
	}
	public String getId(){
		return this.id;
	}
	public int getKnockoutRoundCount(){
		return this.knockoutRoundCount;
	}
	public int getKnockoutRounds(){
		return this.knockoutRounds;
	}
	public int getKnockoutTeamCount(){
		return this.knockoutTeamCount;
	}
	public String getLocation(){
		return this.location;
	}
	public String getLocations(){
		return this.locations;
	}
	/**
	 * Returns the stored list itself, not a copy; it is null until setMatchLocations is called.
	 */
	public List<BMMatchFieldModel> getMatchLocations(){
		return this.matchLocations;
	}
	public String getOrganizer(){
		return this.organizer;
	}
	public String getPartner(){
		return this.partner;
	}
	public Area getProvince(){
		return this.province;
	}
	public int getPublished(){
		return this.published;
	}
	public int getRedCardSuspend(){
		return this.redCardSuspend;
	}
	public int getReduceCount(){
		return this.reduceCount;
	}
	public String getRegEndDate(){
		return this.regEndDate;
	}
	public String getRemarkDisplayName(){
		return this.remarkDisplayName;
	}
	public int getRiseCount(){
		return this.riseCount;
	}
	public int getRoundCount(){
		return this.roundCount;
	}
	public int getRoundRobinGroupCount(){
		return this.roundRobinGroupCount;
	}
	public int getRoundRobinTeamCount(){
		return this.roundRobinTeamCount;
	}
	public int getRoundsWithGameScheduled(){
		return this.roundsWithGameScheduled;
	}
	public String getRuleType(){
		return this.ruleType;
	}
	public String getScope(){
		return this.scope;
	}
	public int getSeq(){
		return this.seq;
	}
	public String getSignupFields(){
		return this.signupFields;
	}
	public int getSortParam(){
		return this.sortParam;
	}
	public String getSponsor(){
		return this.sponsor;
	}
	public String getSportType(){
		return this.sportType;
	}
	public int getState(){
		return this.state;
	}
	public String getStateDesc(){
		return this.stateDesc;
	}
	public int getStatus(){
		return this.status;
	}
	public String getSupervisor(){
		return this.supervisor;
	}
	public int getSuspend(){
		return this.suspend;
	}
	public int getSuspendSpread(){
		return this.suspendSpread;
	}
	public int getTeamLimitCount(){
		return this.teamLimitCount;
	}
	public int getTeamMemberLimitCount(){
		return this.teamMemberLimitCount;
	}
	public int getTeamScoreOrderRule(){
		return this.teamScoreOrderRule;
	}
	public int getTeamSettledCount(){
		return this.teamSettledCount;
	}
	public int getTerm(){
		return this.term;
	}
	public int getTotalCount(){
		return this.totalCount;
	}
	public String getType(){
		return this.type;
	}
	public String getUnionMatchId(){
		return this.unionMatchId;
	}
	public String getUpdateDate(){
		return this.updateDate;
	}
	public String getUpdateUser(){
		return this.updateUser;
	}
	public String getVenueId(){
		return this.venueId;
	}
	public String getVerifyCode(){
		return this.verifyCode;
	}
	public String getYear(){
		return this.year;
	}
	public int getYellowCardSuspend(){
		return this.yellowCardSuspend;
	}
	public void setAllowTeamSignup(int allowTeamSignup){
		this.allowTeamSignup=allowTeamSignup;
	}
	public void setApplyId(String applyId){
		this.applyId=applyId;
	}
	public void setAreaId(String areaId){
		this.areaId=areaId;
	}
	public void setAutoCalcRank(int autoCalcRank){
		this.autoCalcRank=autoCalcRank;
	}
	public void setAutoCalcShooter(int autoCalcShooter){
		this.autoCalcShooter=autoCalcShooter;
	}
	public void setAutoCalcTeamScore(int autoCalcTeamScore){
		this.autoCalcTeamScore=autoCalcTeamScore;
	}
	public void setAwards(String awards){
		this.awards=awards;
	}
	public void setBackgroundImage(String backgroundImage){
		this.backgroundImage=backgroundImage;
	}
	public void setBackgroundImage2(String backgroundImage2){
		this.backgroundImage2=backgroundImage2;
	}
	public void setBeginDate(String beginDate){
		this.beginDate=beginDate;
	}
	public void setBmContactPerson(String bmContactPerson){
		this.bmContactPerson=bmContactPerson;
	}
	public void setBmMatchOperator(String bmMatchOperator){
		this.bmMatchOperator=bmMatchOperator;
	}
	public void setBracketStatus(int bracketStatus){
		this.bracketStatus=bracketStatus;
	}
	public void setChampionTeam(String championTeam){
		this.championTeam=championTeam;
	}
	public void setChineseFullName(String chineseFullName){
		this.chineseFullName=chineseFullName;
	}
	public void setChineseName(String chineseName){
		this.chineseName=chineseName;
	}
	/**
	 * Keeps the caller's Area reference, so later changes to that object show through getCity.
	 */
	public void setCity(Area city){
		this.city=city;
	}
	public void setContactNumber(String contactNumber){
		this.contactNumber=contactNumber;
	}
	public void setContactPerson(String contactPerson){
		this.contactPerson=contactPerson;
	}
	public void setContactor(String contactor){
		this.contactor=contactor;
	}
	public void setCoorganizer(String coorganizer){
		this.coorganizer=coorganizer;
	}
	public void setCreateDate(String createDate){
		this.createDate=createDate;
	}
	public void setCreateUser(String createUser){
		this.createUser=createUser;
	}
	public void setDeposit(int deposit){
		this.deposit=deposit;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public void setDistrict(Area district){
		this.district=district;
	}
	public void setDuration(int duration){
		this.duration=duration;
	}
	public void setEndDate(String endDate){
		this.endDate=endDate;
	}
	public void setEndorser(String endorser){
		this.endorser=endorser;
	}
	public void setEnglishFullName(String englishFullName){
		this.englishFullName=englishFullName;
	}
	public void setEnglishName(String englishName){
		this.englishName=englishName;
	}
	public void setEntryFee(int entryFee){
		this.entryFee=entryFee;
	}
	public void setFieldCount(int fieldCount){
		this.fieldCount=fieldCount;
	}
	public void setGameCount(int gameCount){
		this.gameCount=gameCount;
	}
	public void setGameFinishedScored(int gameFinishedScored){
		this.gameFinishedScored=gameFinishedScored;
	}
	public void setGameFinishedUnscored(int gameFinishedUnscored){
		this.gameFinishedUnscored=gameFinishedUnscored;
	}
	public void setGameType(String gameType){
		this.gameType=gameType;
	}
	public void setGroup(String group){
		this.group=group;
	}
	/**
	 * Stores the caller's array without copying; later edits to it by the caller are visible here.
	 */
	public void setGroupNames(JsonArray groupNames){
		this.groupNames=groupNames;
	}
	public void setHasThirdPlaceContest(int hasThirdPlaceContest){
		this.hasThirdPlaceContest=hasThirdPlaceContest;
	}
	public void setIcon(String icon){
		this.icon=icon;
	}
	public void setId(String id){
		this.id=id;
	}
	public void setKnockoutRoundCount(int knockoutRoundCount){
		this.knockoutRoundCount=knockoutRoundCount;
	}
	public void setKnockoutRounds(int knockoutRounds){
		this.knockoutRounds=knockoutRounds;
	}
	public void setKnockoutTeamCount(int knockoutTeamCount){
		this.knockoutTeamCount=knockoutTeamCount;
	}
	public void setLocation(String location){
		this.location=location;
	}
	public void setLocations(String locations){
		this.locations=locations;
	}
	/**
	 * Keeps the caller's list reference, so items the caller later adds or removes appear through
	 * getMatchLocations.
	 */
	public void setMatchLocations(List<BMMatchFieldModel> matchLocations){
		this.matchLocations=matchLocations;
	}
	public void setOrganizer(String organizer){
		this.organizer=organizer;
	}
	public void setPartner(String partner){
		this.partner=partner;
	}
	public void setProvince(Area province){
		this.province=province;
	}
	public void setPublished(int published){
		this.published=published;
	}
	public void setRedCardSuspend(int redCardSuspend){
		this.redCardSuspend=redCardSuspend;
	}
	public void setReduceCount(int reduceCount){
		this.reduceCount=reduceCount;
	}
	public void setRegEndDate(String regEndDate){
		this.regEndDate=regEndDate;
	}
	public void setRemarkDisplayName(String remarkDisplayName){
		this.remarkDisplayName=remarkDisplayName;
	}
	public void setRiseCount(int riseCount){
		this.riseCount=riseCount;
	}
	public void setRoundCount(int roundCount){
		this.roundCount=roundCount;
	}
	public void setRoundRobinGroupCount(int roundRobinGroupCount){
		this.roundRobinGroupCount=roundRobinGroupCount;
	}
	public void setRoundRobinTeamCount(int roundRobinTeamCount){
		this.roundRobinTeamCount=roundRobinTeamCount;
	}
	public void setRoundsWithGameScheduled(int roundsWithGameScheduled){
		this.roundsWithGameScheduled=roundsWithGameScheduled;
	}
	public void setRuleType(String ruleType){
		this.ruleType=ruleType;
	}
	public void setScope(String scope){
		this.scope=scope;
	}
	public void setSeq(int seq){
		this.seq=seq;
	}
	public void setSignupFields(String signupFields){
		this.signupFields=signupFields;
	}
	public void setSortParam(int sortParam){
		this.sortParam=sortParam;
	}
	public void setSponsor(String sponsor){
		this.sponsor=sponsor;
	}
	public void setSportType(String sportType){
		this.sportType=sportType;
	}
	/**
	 * Updates only state; stateDesc and status keep their old values.
	 */
	public void setState(int state){
		this.state=state;
	}
	public void setStateDesc(String stateDesc){
		this.stateDesc=stateDesc;
	}
	public void setStatus(int status){
		this.status=status;
	}
	public void setSupervisor(String supervisor){
		this.supervisor=supervisor;
	}
	public void setSuspend(int suspend){
		this.suspend=suspend;
	}
	public void setSuspendSpread(int suspendSpread){
		this.suspendSpread=suspendSpread;
	}
	public void setTeamLimitCount(int teamLimitCount){
		this.teamLimitCount=teamLimitCount;
	}
	public void setTeamMemberLimitCount(int teamMemberLimitCount){
		this.teamMemberLimitCount=teamMemberLimitCount;
	}
	public void setTeamScoreOrderRule(int teamScoreOrderRule){
		this.teamScoreOrderRule=teamScoreOrderRule;
	}
	public void setTeamSettledCount(int teamSettledCount){
		this.teamSettledCount=teamSettledCount;
	}
	public void setTerm(int term){
		this.term=term;
	}
	public void setTotalCount(int totalCount){
		this.totalCount=totalCount;
	}
	public void setType(String type){
		this.type=type;
	}
	public void setUnionMatchId(String unionMatchId){
		this.unionMatchId=unionMatchId;
	}
	public void setUpdateDate(String updateDate){
		this.updateDate=updateDate;
	}
	public void setUpdateUser(String updateUser){
		this.updateUser=updateUser;
	}
	public void setVenueId(String venueId){
		this.venueId=venueId;
	}
	public void setVerifyCode(String verifyCode){
		this.verifyCode=verifyCode;
	}
	public void setYear(String year){
		this.year=year;
	}
	public void setYellowCardSuspend(int yellowCardSuspend){
		this.yellowCardSuspend=yellowCardSuspend;
	}
}
