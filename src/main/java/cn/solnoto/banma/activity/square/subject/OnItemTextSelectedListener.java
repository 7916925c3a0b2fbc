package cn.solnoto.banma.activity.square.subject;

/**
 * Callback for a text selection.
 */
interface OnItemTextSelectedListener {
    /**
     * 选中事件
     *
     * @param selectedText 选中的文字
     */
    void onTextSelected(String selectedText);
}
