/*
 * Holds one shared integer turn value in a lazily created, synchronized singleton; callers read
 * and overwrite it freely.
 */
package utils;

public class LastCachedAction {
	private static LastCachedAction instance = null;
	private int turn = 0;

	private LastCachedAction() {
	};

	public static synchronized LastCachedAction getInstance() {
		if (instance == null) {
			instance = new LastCachedAction();
		}
		return instance;
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

}
