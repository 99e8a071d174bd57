/*
 * Holds the game's textures, the regions cut from them and the font in static fields shared by the
 * whole game. init loads the font, the HUD and loading textures and the intro background, then
 * slices the HUD texture into regions. loadBackground and loadEntities each swap one texture, and
 * they reload only when the requested name differs from the one last loaded. loadTutorial loads
 * its texture once. dispose frees four textures and clears the remembered names so the next load
 * call loads again.
 */
package com.renrevex.games.monkey;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.eldarix.utils.AssetLoader;

public class Assets {

	/**
	 * Disposes a texture if present and always returns null, so callers write field =
	 * dispose(field) and drop the reference in one step. The Texture return type lets the result
	 * be assigned straight back to those fields.
	 */
	private static Texture dispose(Disposable texture) {
		if(texture != null) texture.dispose();
		return null;
	}

	public static void dispose() {
		hudTexture			= dispose(hudTexture);
		backgroundTexture	= dispose(backgroundTexture);
		entitiesTexture		= dispose(entitiesTexture);
		tutorialTexture		= dispose(tutorialTexture);

		// Clearing the ids matters because the textures were just freed. Without it,
		// loadBackground or loadEntities called with the same name would skip loading and keep a
		// disposed texture. tutorialTexture being null likewise makes loadTutorial load again.
		currentBackgroundId = null;
		currentEntitiesId = null;
	}

	public static Texture entitiesTexture, hudTexture, backgroundTexture, tutorialTexture, loadingTexture;

	public static TextureRegion
		// Particles
		particleClickTextureRegion,
		particleCollectTextureRegion,
		particleJumpTextureRegion,

		dialog,
		hudTitle,
		hudLifesTextureRegion,
		hudPointsTextureRegion,
		hudPauseTextureRegion,
		levelChooserBackground,
		bookBackground,

		iconLandscape,
		iconPortrait,
		iconSensitivity[],

		iconStartGame,
		iconLevelClosed,
		iconLevelLocked,
		iconLevelOpened,
		iconStarOn,
		iconStarOff,

		iconPlayAgain,
		iconMainMenu,

		iconMusicOn,
		iconMusicOff,

		iconInfo,
		iconShare,
		iconSoundOn,
		iconSoundOff,
		iconFeedback,
		iconOk,

		tutorialDevice,
		tutorialArrow,

		groundTextureRegion,
		waterTextureRegion,
		white;

	public static BitmapFont font;

	/**
	 * Name passed to the last loadBackground or loadEntities call, compared with the next
	 * requested name to skip reloading. Null means nothing is loaded, and since name.equals(null)
	 * is false, any name then loads.
	 */
	private static String currentBackgroundId;
	private static String currentEntitiesId;

	/**
	 * Must run before anything draws a HUD region, since every region here is cut from hudTexture.
	 * Each region is x, y, width, height in pixels of that texture.
	 */
	public static void init() {
		font = AssetLoader.loadFont("@font/default");
		hudTexture = AssetLoader.loadTexture("@image/hud");
		loadingTexture = AssetLoader.loadTexture("@image/loading");
		loadBackground("@image/background-intro");

		white					= new TextureRegion(hudTexture, 736, 120,   4,   4);
		hudTitle				= new TextureRegion(hudTexture, 512,	0, 512, 320);
		iconMusicOn				= new TextureRegion(hudTexture, 320, 448,  64,  64 );
		iconMusicOff			= new TextureRegion(hudTexture, 384, 448,  64,  64);
		iconSoundOn				= new TextureRegion(hudTexture, 192, 448,  64,  64 );
		iconSoundOff			= new TextureRegion(hudTexture, 256, 448,  64,  64);
		iconStartGame			= new TextureRegion(hudTexture,   0, 512, 256, 128);
		levelChooserBackground	= new TextureRegion(hudTexture,   0, 640, 1024,384);
		iconLevelClosed			= new TextureRegion(hudTexture,   0, 448,  64,  64);
		iconLevelLocked			= new TextureRegion(hudTexture,  64, 448,  64,  64);
		iconLevelOpened			= new TextureRegion(hudTexture, 128, 448,  64,  64);
		iconStarOn				= new TextureRegion(hudTexture, 384, 384,  64,  64);
		iconStarOff				= new TextureRegion(hudTexture, 448, 384,  64,  64);
		iconInfo				= new TextureRegion(hudTexture,   0, 384,  64,  64);
		iconShare				= new TextureRegion(hudTexture,  64, 384,  64,  64);
		iconFeedback			= new TextureRegion(hudTexture, 448, 448,  64,  64);
		iconOk					= new TextureRegion(hudTexture, 384, 512, 128,  64);
		iconPlayAgain			= new TextureRegion(hudTexture, 128, 384, 128,  64);
		iconMainMenu			= new TextureRegion(hudTexture, 256, 384, 128,  64);
		iconPortrait			= new TextureRegion(hudTexture, 256, 512,  64,  64);
		iconLandscape			= new TextureRegion(hudTexture, 320, 512,  64,  64);
		// Four 64x64 cells side by side on the row at y 584; index i sits at x 256 + 64*i, so 256,
		// 320, 384 and 448.
		iconSensitivity			= new TextureRegion[]{
			new TextureRegion(hudTexture, 256, 584,64,64),
			new TextureRegion(hudTexture, 320, 584,64,64),
			new TextureRegion(hudTexture, 384, 584,64,64),
			new TextureRegion(hudTexture, 448, 584,64,64)
		};

		dialog					= new TextureRegion(hudTexture, 512,320, 512,320);
		bookBackground			= new TextureRegion(hudTexture,     0,	 0, 510,384);
	}


	/**
	 * Passing the name already loaded only re-records it, while a different name disposes the old
	 * texture first. A null name throws, since equals is called on it.
	 */
	public static void loadBackground(String name) {
		if(!name.equals(currentBackgroundId)) {
			if(backgroundTexture != null) backgroundTexture = dispose(backgroundTexture);
			backgroundTexture = AssetLoader.loadTexture(name);
			// Repeat horizontally lets the background tile sideways when drawn with texture
			// coordinates past one width; vertically it is clamped to its edge pixels.
			backgroundTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		}

		currentBackgroundId = name;
	}

	/**
	 * Regions from the entity sheet are rebuilt only when the texture is reloaded, so they always
	 * point at the current entitiesTexture; a repeat call with the same name keeps the existing
	 * regions.
	 */
	public static void loadEntities(String name) {
		if(!name.equals(currentEntitiesId)) {
			if(entitiesTexture != null) entitiesTexture = dispose(entitiesTexture);
			entitiesTexture            = AssetLoader.loadTexture(name);
			particleCollectTextureRegion = new TextureRegion(entitiesTexture, 128, 128, 64, 64);
			particleJumpTextureRegion    = new TextureRegion(entitiesTexture, 64, 128, 64, 64);
			particleClickTextureRegion   = new TextureRegion(entitiesTexture,   0, 384, 128, 128);

			hudPointsTextureRegion   = new TextureRegion(entitiesTexture, 256, 448, 64, 64);
			hudLifesTextureRegion    = new TextureRegion(entitiesTexture, 256, 384, 64, 64);
			hudPauseTextureRegion    = new TextureRegion(entitiesTexture, 320, 384, 64, 64);

			groundTextureRegion = new TextureRegion(entitiesTexture, 0, 640, 1024, 384);
			waterTextureRegion  = new TextureRegion(entitiesTexture, 320, 512, 192, 128);
		}

		currentEntitiesId = name;
	}

	/**
	 * Loads the tutorial sheet on the first call only; later calls do nothing until dispose()
	 * clears tutorialTexture.
	 */
	public static void loadTutorial() {
		if(tutorialTexture == null) {
			tutorialTexture		= AssetLoader.loadTexture("@image/tutorial");
			tutorialDevice		= new TextureRegion(tutorialTexture,	0,   0, 256, 128);
			tutorialArrow		= new TextureRegion(tutorialTexture,	0, 134, 250, 128);
		}
	}
}
