/*
 * Final holder for eight independent int counters, nested inside GetBMTeamNotice2Model; each
 * getter returns exactly what its setter last stored, and a counter that was never set reads as 0.
 * Being final, it cannot be subclassed to change that behavior.
 */
package cn.solnoto.banma.activity.team.model;

public final class NewCount {
	/**
	 * No counter is derived from another; scoreCount and unScoreCount, for example, are set
	 * separately, and nothing here keeps them consistent or non-negative.
	 */
	private int billCount;
	private int boardCount;
	private int historyCount;
	private int mediaCount;
	private int unScoreCount;
	private int scoreCount;
	private int absentGameCount;
	private int newFeed;

	public int getAbsentGameCount() {
		return this.absentGameCount;
	}

	public int getBillCount() {
		return this.billCount;
	}

	public int getBoardCount() {
		return this.boardCount;
	}

	public int getHistoryCount() {
		return this.historyCount;
	}

	public int getMediaCount() {
		return this.mediaCount;
	}

	public int getNewFeed() {
		return this.newFeed;
	}

	public int getScoreCount() {
		return this.scoreCount;
	}

	public int getUnScoreCount() {
		return this.unScoreCount;
	}

	public void setAbsentGameCount(int absentGameCount) {
		this.absentGameCount = absentGameCount;
	}

	public void setBillCount(int billCount) {
		this.billCount = billCount;
	}

	public void setBoardCount(int boardCount) {
		this.boardCount = boardCount;
	}

	public void setHistoryCount(int historyCount) {
		this.historyCount = historyCount;
	}

	public void setMediaCount(int mediaCount) {
		this.mediaCount = mediaCount;
	}

	public void setNewFeed(int newFeed) {
		this.newFeed = newFeed;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

	public void setUnScoreCount(int unScoreCount) {
		this.unScoreCount = unScoreCount;
	}
}
