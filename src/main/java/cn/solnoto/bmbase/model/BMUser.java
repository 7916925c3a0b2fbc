/*
 * Holds one user's profile, statistics, account and sponsorship values as getter/setter fields,
 * and flattens them into an Android Parcel so an instance can be passed between components and
 * rebuilt. writeToParcel emits the fields in one fixed sequence. Both the Parcel constructor (used
 * by CREATOR) and readFromParcel (which refills an existing object) must consume exactly that
 * sequence, since a Parcel carries no field names. Device tokens use a hand-written
 * count-plus-pairs format through writeDeviceTokens and readDeviceTokens. The nested
 * DeviceTokenModel can only be constructed by code inside this class.
 */
package cn.solnoto.bmbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BMUser implements Parcelable {

    /**
     * id and userId are two independent strings with no link kept between them. id is the first
     * value written to the parcel while userId comes much later, after billDate, so moving either
     * one means editing the writer and both readers together.
     */
    private String userId;
    private String id;
    private String bmTrueName;
    private String number;
    private String IDCardNumber;
    private String bmEmail;
    private String contactNumber;
    private String gender;
    private String mobile;
    private String high;
    private String tag;
    private String location;
    private String position;
    private String content;
    private String IDCardPhotoA;
    private String IDCardPhotoB;
    private String bmBirthday;
    private String weight;
    private String photo;
    private int relationTeam;
    private String role;
    private int status;
    private int needBindMobile;
    private String remark;
    /**
     * These three are ints, not booleans, so any int value survives a parcel round trip unchanged;
     * this class gives no particular value a meaning.
     */
    private int isIDCardNumberPass;
    private int isIDCardPhotoPass;
    private int isPhotoPass;
    /**
     * The counters from count through activity are plain ints with no checks. Setters accept any
     * value, including negatives, and nothing derives one from another: count is not recomputed
     * from attackerCount plus defenderCount.
     */
    private int count;
    private int attackerCount;
    private int defenderCount;
    private int gameCount;
    private int shootCount;
    private int assistCount;
    private int game;
    private int match;
    private int training;
    private int activity;
    private String bestAttacker;
    private String bestDefender;
    private String heavyFoot;
    private String lastTime;
    private int loyaltyPoints;
    /**
     * The only double field; it is written with writeDouble between lastTime and billDate, and
     * reading it with any other width would shift every later value.
     */
    private double amount;
    private String createDate;
    private String billDate;
    private String sponsorId;
    private String type;
    private int sponsorType;
    private String remark1;
    private String remark2;
    private String logOn;
    private String sportType;
    private int thisYearSignupCount;
    private String city;
    private String clothesSize;
    private int todayAlreadySignIn;
    private String sportAge;
    private int ratingCount;
    /**
     * Parceled by writeDeviceTokens as a count followed by token/type string pairs. A null list is
     * written as -1 and comes back as an empty list, because both readers create a fresh ArrayList
     * before readDeviceTokens runs.
     */
    private List<DeviceTokenModel> deviceTokens;
    /**
     * Written with Parcel.writeList and always read back into a newly created ArrayList, using
     * Login's class loader to recreate each element.
     */
    private ArrayList<Login> logins;
    /**
     * Nested Parcelable written with writeParcelable; the readers find its creator through
     * BMAdsModel's class loader, and a null ad round-trips as null.
     */
    private BMAdsModel ad;

    /**
     * The one field writeToParcel leaves out, so a BMUser rebuilt by the Parcel constructor always
     * has it false, whatever the sender held.
     */
    private boolean newlyRegistered;
    private String nickName;
    private String profile;
    private String avatar;
    private String profileThumb;


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBmTrueName() {
        return bmTrueName;
    }

    public String getBmEmail() {
        return bmEmail;
    }

    public void setBmEmail(String bmEmail) {
        this.bmEmail = bmEmail;
    }

    public String getBmBirthday() {
        return bmBirthday;
    }

    public void setBmBirthday(String bmBirthday) {
        this.bmBirthday = bmBirthday;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns id, not userId; the two are separate fields and setId leaves userId unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRelationTeam() {
        return relationTeam;
    }

    public void setRelationTeam(int relationTeam) {
        this.relationTeam = relationTeam;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getWeight() {
        return weight;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getIDCardPhotoA() {
        return IDCardPhotoA;
    }

    public String getIDCardPhotoB() {
        return IDCardPhotoB;
    }

    public int getShootCount() {
        return shootCount;
    }

    public int getAssistCount() {
        return assistCount;
    }

    public int getGame() {
        return game;
    }

    public int getMatch() {
        return match;
    }

    public int getTraining() {
        return training;
    }

    public int getActivity() {
        return activity;
    }


    public String getBestAttacker() {
        return bestAttacker;
    }

    public String getBestDefender() {
        return bestDefender;
    }

    public BMAdsModel getAd() {
        return ad;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }


    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }


    public String getHeavyFoot() {
        return heavyFoot;
    }

    public int getAttackerCount() {
        return attackerCount;
    }

    public int getDefenderCount() {
        return defenderCount;
    }

    public int getGameCount() {
        return gameCount;
    }

    public int getCount() {
        return count;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNumber() {
        return number;
    }

    public String getLogOn() {
        return logOn;
    }

    public void setLogOn(String logOn) {
        this.logOn = logOn;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing entries through it changes
     * what writeToParcel later writes.
     */
    public List<DeviceTokenModel> getDeviceTokens() {
        return deviceTokens;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public int getSponsorType() {
        return sponsorType;
    }

    public String getType() {
        return type;
    }

    public int getNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedBindMobile(int needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the held list itself, so changes made through it are written by writeList on the
     * next writeToParcel.
     */
    public ArrayList<Login> getLogins() {
        return logins;
    }

    /**
     * Stores the given list by reference; after a parcel round trip the readers hold a new
     * ArrayList rather than this one.
     */
    public void setLogins(ArrayList<Login> logins) {
        this.logins = logins;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNewlyRegistered() {
        return newlyRegistered;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public int getIsIDCardNumberPass() {
        return isIDCardNumberPass;
    }

    public int getIsPhotoPass() {
        return isPhotoPass;
    }

    public String getProfileThumb() {
        return profileThumb;
    }

    public int getIsIDCardPhotoPass() {
        return isIDCardPhotoPass;
    }

    public String getSportType() {
        return sportType;
    }

    public String getCity() {
        return city;
    }

    public int getStatus() {
        return status;
    }

    public int getThisYearSignupCount() {
        return thisYearSignupCount;
    }

    public int getTodayAlreadySignIn() {
        return todayAlreadySignIn;
    }

    public String getSportAge() {
        return sportAge;
    }

    public String getClothesSize() {
        return clothesSize;
    }

    public int getRatingCount() {
        return ratingCount;
    }


    /**
     * 0 declares that this object's flattened form has no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except newlyRegistered, in a sequence that differs from the field
     * declaration order. The Parcel constructor and readFromParcel read this sequence by position,
     * so adding, removing or reordering a line here needs the identical change in both readers;
     * otherwise each later value is read as the wrong field or type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.position);
        dest.writeString(this.nickName);
        dest.writeString(this.gender);
        dest.writeString(this.profile);
        dest.writeString(this.avatar);
        dest.writeString(this.profileThumb);
        dest.writeString(this.bmBirthday);
        dest.writeString(this.mobile);
        dest.writeString(this.location);
        dest.writeString(this.high);
        dest.writeString(this.contactNumber);
        dest.writeString(this.tag);
        dest.writeString(this.bmTrueName);
        dest.writeString(this.IDCardNumber);
        dest.writeString(this.IDCardPhotoA);
        dest.writeString(this.IDCardPhotoB);
        dest.writeString(this.weight);
        dest.writeString(this.bmEmail);
        dest.writeString(this.photo);
        // needBindMobile is the first int, written between the photo and remark strings; the
        // readers switch from readString to readInt at exactly this spot.
        dest.writeInt(this.needBindMobile);
        dest.writeString(this.remark);
        dest.writeInt(this.relationTeam);
        dest.writeString(this.role);
        dest.writeString(this.number);
        dest.writeInt(this.isIDCardNumberPass);
        dest.writeInt(this.isIDCardPhotoPass);
        dest.writeInt(this.isPhotoPass);
        dest.writeInt(this.status);
        dest.writeInt(this.count);
        dest.writeInt(this.attackerCount);
        dest.writeInt(this.defenderCount);
        dest.writeInt(this.gameCount);
        dest.writeInt(this.shootCount);
        dest.writeInt(this.assistCount);
        dest.writeInt(this.game);
        dest.writeInt(this.match);
        dest.writeInt(this.loyaltyPoints);
        // ad sits between loyaltyPoints and training. writeParcelable records its class so the
        // readers can locate BMAdsModel's creator, and the flags received here are passed on
        // unchanged.
        dest.writeParcelable(this.ad, flags);
        dest.writeInt(this.training);
        dest.writeInt(this.activity);
        dest.writeString(this.bestAttacker);
        dest.writeString(this.bestDefender);
        dest.writeString(this.heavyFoot);
        dest.writeString(this.lastTime);
        dest.writeDouble(this.amount);
        dest.writeString(this.billDate);
        dest.writeString(this.userId);
        dest.writeString(this.sponsorId);
        dest.writeString(this.type);
        dest.writeInt(this.sponsorType);
        dest.writeString(this.clothesSize);
        dest.writeString(this.remark1);
        dest.writeString(this.remark2);
        dest.writeString(this.createDate);
        dest.writeInt(this.todayAlreadySignIn);
        dest.writeString(this.logOn);
        dest.writeString(this.sportType);
        dest.writeString(this.city);
        dest.writeInt(this.thisYearSignupCount);
        dest.writeString(this.content);
        // writeList tags each element with its type, which is what lets readList on the reading
        // side recreate the Login entries.
        dest.writeList(this.logins);
        dest.writeString(this.sportAge);
        // same order as the readers: rating count before the token list
        dest.writeInt(this.ratingCount);
        // Device tokens are written last, so the token pairs are the final values in the parcel.
        writeDeviceTokens(dest);
    }

    /**
     * Writes the token list as one int count followed by each entry's deviceToken and then its
     * deviceType string. For example, two tokens produce 2, token1, type1, token2, type2: one int
     * and four strings. A null list writes only -1 and no pairs. The nested class's private fields
     * are read directly, which the enclosing class is allowed to do.
     */
    private void writeDeviceTokens(Parcel dest) {
        if (this.deviceTokens == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(this.deviceTokens.size());
        for (DeviceTokenModel token : this.deviceTokens) {
            dest.writeString(token.deviceToken);
            dest.writeString(token.deviceType);
        }
    }

    /**
     * Reads the count written by writeDeviceTokens and then that many token/type pairs, appending
     * each new DeviceTokenModel to deviceTokens. It requires deviceTokens to be non-null and does
     * not clear it, which is why both readers assign a fresh ArrayList just before calling it. A
     * count of -1 or 0 runs the loop zero times and leaves the list empty.
     */
    private void readDeviceTokens(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // DeviceTokenModel is an inner, non-static class, so this instantiation binds the new
            // token to the current BMUser as its enclosing instance.
            DeviceTokenModel token = new DeviceTokenModel();
            token.deviceToken = in.readString();
            token.deviceType = in.readString();
            this.deviceTokens.add(token);
        }
    }

    /**
     * Leaves every field at its Java default: strings, lists and ad are null, numbers are 0 and
     * newlyRegistered is false. deviceTokens and logins stay null until their setters are called.
     */
    public BMUser() {
        // empty
    }

    /**
     * Refills this existing object from a parcel written by writeToParcel, reading the same
     * sequence as the Parcel constructor. It overwrites every parceled field and replaces logins
     * and deviceTokens with new lists rather than appending to the old ones. newlyRegistered keeps
     * whatever value the object already had.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.position = source.readString();
        this.nickName = source.readString();
        this.gender = source.readString();
        this.profile = source.readString();
        this.avatar = source.readString();
        this.profileThumb = source.readString();
        this.bmBirthday = source.readString();
        this.mobile = source.readString();
        this.location = source.readString();
        this.high = source.readString();
        this.contactNumber = source.readString();
        this.tag = source.readString();
        this.bmTrueName = source.readString();
        this.IDCardNumber = source.readString();
        this.IDCardPhotoA = source.readString();
        this.IDCardPhotoB = source.readString();
        this.weight = source.readString();
        this.bmEmail = source.readString();
        this.photo = source.readString();
        // First readInt in the sequence; it must line up with writeInt(needBindMobile) in
        // writeToParcel.
        this.needBindMobile = source.readInt();
        this.remark = source.readString();
        this.relationTeam = source.readInt();
        this.role = source.readString();
        this.number = source.readString();
        this.isIDCardNumberPass = source.readInt();
        this.isIDCardPhotoPass = source.readInt();
        this.isPhotoPass = source.readInt();
        this.status = source.readInt();
        this.count = source.readInt();
        this.attackerCount = source.readInt();
        this.defenderCount = source.readInt();
        this.gameCount = source.readInt();
        this.shootCount = source.readInt();
        this.assistCount = source.readInt();
        this.game = source.readInt();
        this.match = source.readInt();
        this.loyaltyPoints = source.readInt();
        this.ad = source.readParcelable(BMAdsModel.class.getClassLoader());
        this.training = source.readInt();
        this.activity = source.readInt();
        this.bestAttacker = source.readString();
        this.bestDefender = source.readString();
        this.heavyFoot = source.readString();
        this.lastTime = source.readString();
        this.amount = source.readDouble();
        this.billDate = source.readString();
        this.userId = source.readString();
        this.sponsorId = source.readString();
        this.type = source.readString();
        this.sponsorType = source.readInt();
        this.clothesSize = source.readString();
        this.remark1 = source.readString();
        this.remark2 = source.readString();
        this.createDate = source.readString();
        this.todayAlreadySignIn = source.readInt();
        this.logOn = source.readString();
        this.sportType = source.readString();
        this.city = source.readString();
        this.thisYearSignupCount = source.readInt();
        this.content = source.readString();
        // A new list is created so readList fills an empty list instead of adding to entries left
        // over from this object's earlier state.
        this.logins = new ArrayList<>();
        source.readList(this.logins, Login.class.getClassLoader());
        this.sportAge = source.readString();
        // Must be assigned before readDeviceTokens, which adds into this list. Placing it before
        // reading ratingCount changes nothing, since creating the list reads nothing from the
        // parcel.
        this.deviceTokens = new ArrayList<>();
        this.ratingCount = source.readInt();
        readDeviceTokens(source);
    }

    /**
     * Builds a new user from a parcel for CREATOR. Its read sequence repeats readFromParcel line
     * for line, so any change to the parcel layout has to be made in both places.
     */
    public BMUser(Parcel in) {
        this.id = in.readString();
        this.position = in.readString();
        this.nickName = in.readString();
        this.gender = in.readString();
        this.profile = in.readString();
        this.avatar = in.readString();
        this.profileThumb = in.readString();
        this.bmBirthday = in.readString();
        this.mobile = in.readString();
        this.location = in.readString();
        this.high = in.readString();
        this.contactNumber = in.readString();
        this.tag = in.readString();
        this.bmTrueName = in.readString();
        this.IDCardNumber = in.readString();
        this.IDCardPhotoA = in.readString();
        this.IDCardPhotoB = in.readString();
        this.weight = in.readString();
        this.bmEmail = in.readString();
        this.photo = in.readString();
        this.needBindMobile = in.readInt();
        this.remark = in.readString();
        this.relationTeam = in.readInt();
        this.role = in.readString();
        this.number = in.readString();
        this.isIDCardNumberPass = in.readInt();
        this.isIDCardPhotoPass = in.readInt();
        this.isPhotoPass = in.readInt();
        this.status = in.readInt();
        this.count = in.readInt();
        this.attackerCount = in.readInt();
        this.defenderCount = in.readInt();
        this.gameCount = in.readInt();
        this.shootCount = in.readInt();
        this.assistCount = in.readInt();
        this.game = in.readInt();
        this.match = in.readInt();
        this.loyaltyPoints = in.readInt();
        this.ad = in.readParcelable(BMAdsModel.class.getClassLoader());
        this.training = in.readInt();
        this.activity = in.readInt();
        this.bestAttacker = in.readString();
        this.bestDefender = in.readString();
        this.heavyFoot = in.readString();
        this.lastTime = in.readString();
        this.amount = in.readDouble();
        this.billDate = in.readString();
        this.userId = in.readString();
        this.sponsorId = in.readString();
        this.type = in.readString();
        this.sponsorType = in.readInt();
        this.clothesSize = in.readString();
        this.remark1 = in.readString();
        this.remark2 = in.readString();
        this.createDate = in.readString();
        this.todayAlreadySignIn = in.readInt();
        this.logOn = in.readString();
        this.sportType = in.readString();
        this.city = in.readString();
        this.thisYearSignupCount = in.readInt();
        this.content = in.readString();
        this.logins = new ArrayList<Login>();
        in.readList(this.logins, Login.class.getClassLoader());
        this.sportAge = in.readString();
        this.deviceTokens = new ArrayList<DeviceTokenModel>();
        this.ratingCount = in.readInt();
        readDeviceTokens(in);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of the
     * requested size whose slots are all null.
     */
    public static final Parcelable.Creator<BMUser> CREATOR = new Parcelable.Creator<BMUser>() {
        @Override
        public BMUser createFromParcel(Parcel source) {
            return new BMUser(source);
        }

        @Override
        public BMUser[] newArray(int size) {
            return new BMUser[size];
        }
    };

    /**
     * Holds one device token and its device type. The constructor is private, so only code in
     * BMUser (here readDeviceTokens) can create instances. Because the class is non-static, each
     * instance keeps a reference to the BMUser that made it.
     */
    public final class DeviceTokenModel {

        private String deviceToken;
        private String deviceType;

        private DeviceTokenModel() {
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    /**
     * Stores the list by reference with no copy. Null is accepted and is written as -1 by
     * writeDeviceTokens, after which a parcel copy holds an empty list rather than null.
     */
    public void setDeviceTokens(List<DeviceTokenModel> deviceTokens) {
        this.deviceTokens = deviceTokens;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sets count alone; attackerCount, defenderCount and gameCount are not adjusted to match.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setAttackerCount(int attackerCount) {
        this.attackerCount = attackerCount;
    }

    public void setDefenderCount(int defenderCount) {
        this.defenderCount = defenderCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setShootCount(int shootCount) {
        this.shootCount = shootCount;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public void setMatch(int match) {
        this.match = match;
    }

    public void setTraining(int training) {
        this.training = training;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setBestAttacker(String bestAttacker) {
        this.bestAttacker = bestAttacker;
    }

    public void setBestDefender(String bestDefender) {
        this.bestDefender = bestDefender;
    }

    public void setHeavyFoot(String heavyFoot) {
        this.heavyFoot = heavyFoot;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only changes this object. The value is not parceled, so it does not survive passing the user
     * through a Parcel.
     */
    public void setNewlyRegistered(boolean newlyRegistered) {
        this.newlyRegistered = newlyRegistered;
    }

    public void setBmTrueName(String bmTrueName) {
        this.bmTrueName = bmTrueName;
    }

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public void setIDCardPhotoA(String IDCardPhotoA) {
        this.IDCardPhotoA = IDCardPhotoA;
    }

    public void setIDCardPhotoB(String IDCardPhotoB) {
        this.IDCardPhotoB = IDCardPhotoB;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTodayAlreadySignIn(int todayAlreadySignIn) {
        this.todayAlreadySignIn = todayAlreadySignIn;
    }

    public void setIsIDCardPhotoPass(int isIDCardPhotoPass) {
        this.isIDCardPhotoPass = isIDCardPhotoPass;
    }

    public void setIsIDCardNumberPass(int isIDCardNumberPass) {
        this.isIDCardNumberPass = isIDCardNumberPass;
    }

    public void setIsPhotoPass(int isPhotoPass) {
        this.isPhotoPass = isPhotoPass;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setThisYearSignupCount(int thisYearSignupCount) {
        this.thisYearSignupCount = thisYearSignupCount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setClothesSize(String clothesSize) {
        this.clothesSize = clothesSize;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public void setSponsorType(int sponsorType) {
        this.sponsorType = sponsorType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSportAge(String sportAge) {
        this.sportAge = sportAge;
    }

    public void setAd(BMAdsModel ad) {
        this.ad = ad;
    }


    /**
     * Stores into profileThumb, the value getProfileThumb returns and the seventh string written
     * to the parcel.
     */
    public void setProfileThumb(String profileUrl) {
        this.profileThumb = profileUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * ratingCount is the last int field written, placed right before the device token count.
     */
    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }
}
