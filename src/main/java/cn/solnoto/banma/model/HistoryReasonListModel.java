/*
 * Wraps a list of plain reason strings; null until assigned.
 */
package cn.solnoto.banma.model;

import java.util.List;

public class HistoryReasonListModel {

    public List<String> list;

}
