/*
 * Keeps the UI state of a member sort control: whether each of four sort buttons (letter, number,
 * position and role) is selected, whether it has been clicked again, a sort position, a direction
 * indicator, and a flag for whether a position sort exists. It only stores the flags and enforces
 * no relation among them, so whatever keeps them consistent must run in the code that calls the
 * setters.
 */
package cn.solnoto.banma.activity.team.model;

public class BMSortMemberModel {
    private boolean hasPositionSort;
    /**
     * The initial values are not all the same. All four *BtnSelect flags and sortDownUpIndicate
     * start true, and letterClickAgain also starts true. numberClickAgain, positionClickAgain,
     * roleClickAgain and hasPositionSort start false, and sortPosition starts at 0.
     */
    private boolean letterBtnSelect = true;
    private boolean letterClickAgain = true;
    private boolean numberBtnSelect = true;
    /**
     * Unlike letterClickAgain, this flag and the position and role click-again flags have no
     * initializer, so they start false.
     */
    private boolean numberClickAgain;
    private boolean positionBtnSelect = true;
    private boolean positionClickAgain;
    private boolean roleBtnSelect = true;
    private boolean roleClickAgain;
    private int sortPosition;
    private boolean sortDownUpIndicate = true;

    public int getSortPosition() {
        return this.sortPosition;
    }

    public boolean isHasPositionSort() {
        return this.hasPositionSort;
    }

    public boolean isLetterBtnSelect() {
        return this.letterBtnSelect;
    }

    public boolean isLetterClickAgain() {
        return this.letterClickAgain;
    }

    public boolean isNumberBtnSelect() {
        return this.numberBtnSelect;
    }

    public boolean isNumberClickAgain() {
        return this.numberClickAgain;
    }

    public boolean isPositionBtnSelect() {
        return this.positionBtnSelect;
    }

    public boolean isPositionClickAgain() {
        return this.positionClickAgain;
    }

    public boolean isRoleBtnSelect() {
        return this.roleBtnSelect;
    }

    public boolean isRoleClickAgain() {
        return this.roleClickAgain;
    }

    public boolean isSortDownUpIndicate() {
        return this.sortDownUpIndicate;
    }

    public void setHasPositionSort(boolean hasPositionSort) {
        this.hasPositionSort = hasPositionSort;
    }

    public void setLetterBtnSelect(boolean letterBtnSelect) {
        this.letterBtnSelect = letterBtnSelect;
    }

    public void setLetterClickAgain(boolean letterClickAgain) {
        this.letterClickAgain = letterClickAgain;
    }

    public void setNumberBtnSelect(boolean numberBtnSelect) {
        this.numberBtnSelect = numberBtnSelect;
    }

    public void setNumberClickAgain(boolean numberClickAgain) {
        this.numberClickAgain = numberClickAgain;
    }

    public void setPositionBtnSelect(boolean positionBtnSelect) {
        this.positionBtnSelect = positionBtnSelect;
    }

    public void setPositionClickAgain(boolean positionClickAgain) {
        this.positionClickAgain = positionClickAgain;
    }

    public void setRoleBtnSelect(boolean roleBtnSelect) {
        this.roleBtnSelect = roleBtnSelect;
    }

    public void setRoleClickAgain(boolean roleClickAgain) {
        this.roleClickAgain = roleClickAgain;
    }

    public void setSortDownUpIndicate(boolean sortDownUpIndicate) {
        this.sortDownUpIndicate = sortDownUpIndicate;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }
}
