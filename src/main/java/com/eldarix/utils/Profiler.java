/*
 * A single static profiler that, once init is called, gathers stats each frame and logs them about
 * once a second. update should be called every frame: it adds the frame time, logs every stat's
 * text joined by separators once a second has built up, then lets each stat reset or refresh
 * itself. Before init, get returns null and the level checks return false.
 */
package com.eldarix.utils;

import com.badlogic.gdx.Gdx;
import com.renrevex.engine.utils.StringUtils;

import java.util.ArrayList;

public class Profiler {
	public static final String TAG = "Profiler";
	public static final int LEVEL_TESTING = 1;
	public static final int LEVEL_DEVELOPMENT = 2;
	public static final int LEVEL_EDITING = 3;
	public static boolean IS_PROFILING = false;
	private static Profiler profiler;
	public static FpsStats FPS_STATS;
	public static VisibleCountStats VISIBLE_STATS;
	
	public int level;
	private float time;
	public ArrayList<Stats> stats;
	
	private Profiler() {
		FPS_STATS = new FpsStats();
		VISIBLE_STATS = new VisibleCountStats();
		level = LEVEL_DEVELOPMENT;
		stats = new ArrayList<Stats>();
		stats.add(FPS_STATS);
		stats.add(VISIBLE_STATS);
	}
	
	public static Profiler get() {
		return profiler;
	}
	
	/**
	 * Later calls keep the same instance and stats but change the level; IS_PROFILING is set to
	 * true only on the first call.
	 */
	public static Profiler init(int level) {
		if (profiler == null) {
			profiler = new Profiler();
			IS_PROFILING = true;
		}
		profiler.level = level;
		return profiler;
	}
	
	public static boolean is(int level) {
		return profiler != null && level == profiler.level;
	}

	/**
	 * Levels rank testing 1, development 2, editing 3; at development, isAtLeast(LEVEL_TESTING) is
	 * true and isAtLeast(LEVEL_EDITING) is false.
	 */
	public static boolean isAtLeast(int minLevel) {
		return profiler != null && minLevel <= profiler.level;
	}
	
	public static void update() {
		if (profiler != null)
			profiler.updateFrame();
	}
	
	StringBuilder sb = new StringBuilder(); 
	private void updateFrame() {
		time += Gdx.graphics.getDeltaTime();
		// Stats are logged once per accumulated second, before this frame's update resets them;
		// time restarts at 0, so any excess over one second is dropped.
		if (time >= 1f) {
			time = 0;
			sb.setLength(0);
			for (int i = 0, s = stats.size(); i < s; i++) {
				stats.get(i).displayStats(sb);
				sb.append(" | ");
			}
			Gdx.app.log(TAG, sb.toString());
		}
		for (int i = 0, s = stats.size(); i < s; i++) stats.get(i).updateStats();
	}
	
	public static interface Stats {
		void updateStats();
		void displayStats(StringBuilder sb);
	}
	
	public static class FpsStats implements Stats {
		@Override
		public void updateStats() {
		}

		@Override
		public void displayStats(StringBuilder sb) {
			sb.append("FPS ");
			StringUtils.append(sb, Gdx.graphics.getFramesPerSecond());
		}
	}
	
	public static class VisibleCountStats implements Stats {
		public int count;
		
		@Override
		public void updateStats() {
			// Zeroed at the end of each update, so a logged value is the count gathered during the
			// one frame before the logging update.
			count = 0;
		}

		@Override
		public void displayStats(StringBuilder sb) {
			sb.append("Visible ");
			StringUtils.append(sb, count);
		}
	}
}
