/*
 * onLevelComplete is the hook for the side effects of winning, such as unlocking another level.
 */
package com.renrevex.games.monkey.game.action;

/**
 * What follows a level: the score screen's next button performs it, with its description as text.
 */
public interface LevelAction extends Action {
	String getDescription();
	
	void onLevelComplete();
}
