/*
 * Holds one node of a region tree: ids, names, letter keys used for sorting, coordinates and
 * flags, with children for nested areas. Most accessors are plain, but four setters depend on
 * other fields. The province-letter setters read fullName and the sort-letter setters read name,
 * so setFullName and setName must be called first or the passed value is not stored. Those setters
 * also replace the given letters with fixed values for certain names. The province-letter getters
 * return "" instead of null, while the sort-letter getters can return null.
 */
package cn.solnoto.bmbase.model;

import java.util.List;

import app.common.StringUtils;

public class Area {

    private String id;
    private String parentId;
    private String parentName;
    private String name;
    private String fullName;
    private String code;
    private String sortLetters;
    private String sortAllLetters;
    private String provinceLetters;
    private String provinceAllLetters;
    private int priority;
    private boolean isMunicipality;//判断是否为直辖市
    /**
     * Null until set; setChildren stores the list reference and getChildren returns that same
     * instance, so callers share one list.
     */
    private List<Area> children;
    private boolean check;
    private float fee;

    private double longitude;// 经线
    private double latitude;// 纬线

    private int level;

    private int count;

    private int valid;
    private int weight;
    private int available;



    public int getAvailable() {
        return available;
    }

    public List<Area> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public float getFee() {
        return fee;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLevel() {
        return level;
    }

    public double getLongitude() {

        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Null is mapped to "", so callers can use the result without a null check; for example, an
     * area whose fullName was empty when setProvinceAllLetters ran returns "".
     */
    public String getProvinceAllLetters() {
        return provinceAllLetters==null? "" :provinceAllLetters;
    }

    public String getProvinceLetters() {
        return provinceLetters==null? "" :provinceLetters;
    }

    public String getSortAllLetters() {
        return sortAllLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getValid() {
        return valid;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isMunicipality() {
        return isMunicipality;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMunicipality(boolean municipality) {
        isMunicipality = municipality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Stores nothing when fullName is null or empty, leaving the previous value in place (null on
     * a new object). When fullName ends with 西藏 the argument is ignored: fullName "西藏" with
     * argument "ABC" stores "XIZANG".
     */
    public void setProvinceAllLetters(String provinceAllLetters) {
        if(!StringUtils.isEmpty(fullName)){
            if(fullName.endsWith("西藏")){
                this.provinceAllLetters = "XIZANG";
            }else{
                this.provinceAllLetters = provinceAllLetters;
            }
        }
    }

    /**
     * Same rules as setProvinceAllLetters but for the short form: a fullName ending in 西藏 stores
     * "XZ" whatever is passed.
     */
    public void setProvinceLetters(String provinceLetters) {
        if(!StringUtils.isEmpty(fullName)){
            if(fullName.endsWith("西藏")){
                this.provinceLetters = "XZ";
            }else{
                this.provinceLetters = provinceLetters;
            }
        }
    }

    /**
     * Needs name set beforehand; a null or empty name leaves the field unchanged. Eight city names
     * get a fixed full spelling that overrides the argument: after setName("重庆"),
     * setSortAllLetters("X") stores "CHONGQING". All other names store the argument as given.
     */
    public void setSortAllLetters(String sortAllLetters) {
        if(!StringUtils.isEmpty(name)){
            if(name.equals("重庆")){
                this.sortAllLetters = "CHONGQING";
            }else if(name.equals("东莞")){
                this.sortAllLetters ="DONGGUAN";
            }else if("漯河".equals(name)){
                this.sortAllLetters ="LUOHE";
            }else if("濮阳".equals(name)){
                this.sortAllLetters ="PUYANG";
            }else if("亳州".equals(name)){
                this.sortAllLetters ="BOZHOU";
            }else if("泸州".equals(name)){
                this.sortAllLetters ="LUZHOU";
            }else if("衢州".equals(name)){
                this.sortAllLetters ="QUZHOU";
            }else if("儋州".equals(name)){
                this.sortAllLetters ="DANZHOU";
            }else{
                this.sortAllLetters = sortAllLetters;
            }
        }

    }

    /**
     * Short-letter counterpart of setSortAllLetters, with the same eight names and the same order
     * requirement: "重庆" stores "CQ" and "儋州" stores "DZ" whatever is passed.
     */
    public void setSortLetters(String sortLetters) {
        if(!StringUtils.isEmpty(name)){
            if(name.equals("重庆")){
                this.sortLetters="CQ";
            }else if(name.equals("东莞")){
                this.sortLetters ="DG";
            }else if("漯河".equals(name)){
                this.sortLetters ="LH";
            }else if("濮阳".equals(name)){
                this.sortLetters ="PY";
            }else if("亳州".equals(name)){
                this.sortLetters ="BZ";
            }else if("泸州".equals(name)){
                this.sortLetters ="LZ";
            }else if("衢州".equals(name)){
                this.sortLetters ="QZ";
            }else if("儋州".equals(name)){
                this.sortLetters ="DZ";
            }else{
                this.sortLetters = sortLetters;
            }
        }

    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
