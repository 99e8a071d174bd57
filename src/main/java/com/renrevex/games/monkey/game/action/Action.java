/*
 * A deferred step, such as a screen change, that runs when perform is called.
 */
package com.renrevex.games.monkey.game.action;

public interface Action {
	void perform();
}
