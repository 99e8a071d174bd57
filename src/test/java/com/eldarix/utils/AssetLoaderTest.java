/*
 * Runs AssetLoader inside GameDriver's run after ready(): once against the real game data, and
 * once against a mesh written to a temporary folder. The mesh test swaps AssetLoader's static game
 * and dataFolder and restores them in finally, so later tests see the real data again.
 */
package com.eldarix.utils;

import static com.renrevex.games.monkey.GameDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.renrevex.engine.meta.Asset;
import com.renrevex.engine.meta.Game;
import com.renrevex.engine.meta.Level;
import com.renrevex.engine.meta.MeshData;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Each loader reads its kind of asset from the game data; an unknown id throws.
 */
@Timeout(120)
public class AssetLoaderTest {

	@Test
	public void eachLoaderReadsItsAsset() throws Exception {
		ready();
		run(() -> {
			BitmapFont font = AssetLoader.loadFont("@font/default");
			// A glyph for 'A' shows that the font's glyph data loaded, not just an empty font.
			assertNotNull(font.getData().getGlyph('A'));
			font.dispose();
			Texture texture = AssetLoader.loadTexture("@image/hud");
			// 1024 is the width of the hud image in the game data, which confirms the right file
			// was read.
			assertEquals(1024, texture.getWidth());
			texture.dispose();
			// Sound and music are only checked to load, and are disposed at once to free their
			// audio resources.
			AssetLoader.loadSound("@sound/bling").dispose();
			AssetLoader.loadMusic("@sound/music-menu").dispose();
			Level level = AssetLoader.loadLevel("@level/level_1");
			assertFalse(level.getEntities().isEmpty());
			// Every missing id goes to every loader, so an unknown id throws IllegalStateException
			// whatever its prefix.
			for (String id : new String[] {"@font/none", "@image/none", "@sound/none"}) {
				assertThrows(IllegalStateException.class, () -> AssetLoader.loadFont(id));
				assertThrows(IllegalStateException.class, () -> AssetLoader.loadTexture(id));
				assertThrows(IllegalStateException.class, () -> AssetLoader.loadSound(id));
				assertThrows(IllegalStateException.class, () -> AssetLoader.loadMusic(id));
			}
		});
	}

	@Test
	public void theMeshLoaderReadsFacesWithNormalsAndUVs() throws Exception {
		ready();
		Path folder = Files.createTempDirectory("mesh");
		MeshData data = new MeshData();
		data.setHasNormals(true);
		data.setHasUVs(true);
		data.setNumFaces(1);
		// One face as three vertices of eight floats each: position xyz, normal xyz, then uv,
		// matching the flags set above.
		data.setData(new float[] {
			0, 0, 0, 0, 0, 1, 0, 0,
			1, 0, 0, 0, 0, 1, 1, 0,
			0, 1, 0, 0, 0, 1, 0, 1});
		// The asset's src names this file, and loadMesh finds it through the dataFolder swapped in
		// below.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(folder.resolve("tri.bin").toFile()))) {
			data.save(out);
		}
		Game meshGame = new Game();
		Asset asset = new Asset();
		asset.setId("@mesh/tri");
		asset.setSrc("tri.bin");
		asset.setType(Asset.TYPE_MESH);
		meshGame.getAssets().add(asset);
		run(() -> {
			Game game = AssetLoader.game;
			String dataFolder = AssetLoader.dataFolder;
			AssetLoader.game = meshGame;
			AssetLoader.dataFolder = folder.toString();
			try {
				Mesh mesh = AssetLoader.loadMesh("@mesh/tri");
				assertEquals(3, mesh.getNumVertices());
				// getVertexSize is in bytes, so dividing by 4-byte floats gives 8 components per
				// vertex.
				assertEquals(8, mesh.getVertexSize() / 4);
				assertNotNull(mesh.getVertexAttribute(com.badlogic.gdx.graphics.VertexAttributes.Usage.Normal));
				float[] vertices = new float[24];
				mesh.getVertices(vertices);
				// Index 8 is the x of the second vertex, 1 in the data above, so the vertices kept
				// their order.
				assertEquals(1f, vertices[8]);
				mesh.dispose();
			} finally {
				AssetLoader.game = game;
				AssetLoader.dataFolder = dataFolder;
			}
		});
	}
}
