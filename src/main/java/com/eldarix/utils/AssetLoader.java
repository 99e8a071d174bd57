/*
 * Loads the game library and its assets from the internal data folder. init must run first: it
 * reads the library into the static game field, and every other loader looks up an asset by id
 * there, resolves the asset's src path under dataFolder and builds the libGDX object. Binary
 * library, level and mesh files are read through a DataInputStream that is closed in every case.
 * Load failures are rethrown as IllegalStateException, and a failed close is only logged.
 */
package com.eldarix.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renrevex.engine.meta.Asset;
import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.MeshData;
import com.renrevex.games.monkey.audio.GdxSoundManager;
import com.renrevex.games.monkey.audio.SoundManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AssetLoader {
	public static Game game;
	public static String dataFolder = "data";
	public static SoundManager soundManager = new GdxSoundManager();
	
	public static Game init(String gameLibraryFileName) {
		DataInputStream dis = new DataInputStream(Gdx.files.internal(dataFolder + "/" + gameLibraryFileName).read());
		// game is assigned before loading, so if load throws, the static field still holds the
		// partly loaded library.
		game = new Game();
		try {
			game.load(dis);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			try { dis.close(); } catch (IOException e) { Gdx.app.log("Renrevex", "Unable to close stream", e); }
		}
		return game;
	}
	
	public static BitmapFont loadFont(String assetId) {
		Asset fontAsset = game.getAssets().findById(assetId);
		if (fontAsset == null) {
			throw new IllegalStateException("Asset not found: " + assetId);
		}
		// A font needs two files: src is the font description and src2 is the glyph texture, which
		// is filtered linearly so scaled text is smoothed.
		FileHandle fontFile = Gdx.files.internal(dataFolder + "/" + fontAsset.getSrc());
		Texture fontTexture = new Texture(Gdx.files.internal(dataFolder + "/" + fontAsset.getSrc2()));
		fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new BitmapFont(fontFile, new TextureRegion(fontTexture), false);
	}
	
	public static Level loadLevel(String assetId) {
		Asset levelAsset = game.getAssets().findById(assetId);
		DataInputStream dis = new DataInputStream(Gdx.files.internal(dataFolder + "/" + levelAsset.getSrc()).read());
		Level level = new Level();
		try {
			level.load(dis);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			try { dis.close(); } catch (IOException e) { Gdx.app.log("Renrevex", "Unable to close stream", e); }
		}
		return level;
	}
	
	public static Mesh loadMesh(String assetId) {
		Asset meshAsset = game.getAssets().findById(assetId);
		FileHandle modelFile = Gdx.files.internal(dataFolder + "/" + meshAsset.getSrc());
		
		Mesh mesh = null;
		MeshData meshData = new MeshData();
		DataInputStream dis = new DataInputStream(modelFile.read());
		try {
			meshData.load(dis);
			
			// vertex attribute usages: position, normal, texture coordinates
			ArrayList<VertexAttribute> attribute = new ArrayList<VertexAttribute>();
			attribute.add(new VertexAttribute(Usage.Position, 3, "a_Position"));
			// Attributes are added in the order position, normal, UV, so the vertex data must
			// interleave in that order with 3, 6, 5 or 8 floats per vertex, depending on which
			// optional parts exist.
			if (meshData.hasNormals()) attribute.add(new VertexAttribute(Usage.Normal, 3, "a_Normal"));
			if (meshData.hasUVs()) attribute.add(new VertexAttribute(Usage.TextureCoordinates, 2, "a_TexCoord"));
			// The mesh is static and has no index buffer, with room for three vertices per face;
			// for example, 100 faces reserve 300 vertices drawn as separate triangles.
			mesh = new Mesh(true, meshData.getNumFaces()*3, 0, attribute.toArray(new VertexAttribute[attribute.size()]));
			mesh.setVertices(meshData.getData());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			try { dis.close(); } catch (IOException e) { Gdx.app.log("Renrevex", "Unable to close stream", e); }
		}
		
		return mesh;
	}
	
	public static Music loadMusic(String assetId) {
		Asset musicAsset = game.getAssets().findById(assetId);
		if (musicAsset == null) {
			throw new IllegalStateException("Asset not found: " + assetId);
		}
		FileHandle soundFile = Gdx.files.internal(dataFolder + "/" + musicAsset.getSrc());
		// Music is streamed by the libGDX audio backend, while sounds below go through the shared
		// soundManager.
		return Gdx.audio.newMusic(soundFile);
	}

	public static Sound loadSound(String assetId) {
		Asset soundAsset = game.getAssets().findById(assetId);
		if (soundAsset == null) {
			throw new IllegalStateException("Asset not found: " + assetId);
		}
		FileHandle soundFile = Gdx.files.internal(dataFolder + "/" + soundAsset.getSrc());
		return soundManager.newSound(soundFile);
	}
	
	public static Texture loadTexture(String assetId) {
		Asset textureAsset = game.getAssets().findById(assetId);
		if (textureAsset == null) {
			throw new IllegalStateException("Asset not found: " + assetId);
		}
		Texture texture = new Texture(Gdx.files.internal(dataFolder + "/" + textureAsset.getSrc()));
		// Linear filtering for both minification and magnification smooths textures drawn at sizes
		// other than their own.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}
}
