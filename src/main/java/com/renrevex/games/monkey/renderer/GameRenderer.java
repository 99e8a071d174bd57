package com.renrevex.games.monkey.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.renrevex.engine.game.Logic;
import com.renrevex.engine.game.RenderContext;
import com.renrevex.engine.game.Renderer;
import com.renrevex.games.monkey.Assets;
import com.renrevex.games.monkey.game.GameContext;
import com.renrevex.games.monkey.logic.GameLogic;
import com.eldarix.Entity;

/**
 * Draws the world with the scene camera, then the HUD with an 800x480 camera. The cameras only
 * exist after resize, so resize must run before render. initParticles must also run before the
 * first render.
 */
public class GameRenderer implements Renderer {
    final static float horizonSize = 10f;
    final static float horizonSizeDouble = 2f * horizonSize;

    public OrthographicCamera camera;

    private ParticleRenderer collectParticleRenderer;
    private ParticleRenderer jumpParticleRenderer;
    private ParticleRenderer waterParticleRenderer;
    private ParticleRenderer clickParticleRenderer;

    private SpriteBatch batch;
    private TextureRegion lastJumpButton;

    private final Vector3 sphere = new Vector3();
    /**
     * Virtual HUD size, which matches guiCam in resize.
     */
    final int width = 800;
    final int height = 480;

    // UI camera
    private OrthographicCamera guiCam;

    GameRenderContext context;
    GameLogic logic;

    private final Color color = new Color();

    @Override
    public void dispose() {
        collectParticleRenderer = null;
        jumpParticleRenderer = null;
        waterParticleRenderer = null;
    }

    @Override
    public void init(Logic logic, RenderContext context) {
        this.logic = (GameLogic) logic;
        this.context = (GameRenderContext) context;

        this.batch = this.context.batch;
    }

    /**
     * Reads batch and logic, so it must run after init.
     */
    public void initParticles() {
        collectParticleRenderer = new ParticleRenderer(batch, Assets.particleCollectTextureRegion, this.logic.collectParticles);
        jumpParticleRenderer = new ParticleRenderer(batch, Assets.particleJumpTextureRegion, this.logic.jumpParticles);
        waterParticleRenderer = new ParticleRenderer(batch, Assets.particleJumpTextureRegion, this.logic.waterParticles);
        clickParticleRenderer = new ParticleRenderer(batch, Assets.particleClickTextureRegion, this.logic.clickParticles);
    }

    @Override
    public void render() {
        renderGame();
        renderHud();
    }

    protected void renderGame() {
        // Camera
        camera.position.set(logic.cameraPosition.x, logic.cameraPosition.y, 1f);

        // In state 2 the scene is greyed by the time scale, otherwise the horizon tint applies
        boolean environmentTinted = false;
        // In state 2 the grey level follows timeScale, floored at 0.2. A timeScale of 0.5 gives
        // grey 0.5, and 0.1 gives 0.2.
        if (logic.state == 2) {
            float grey = logic.timeScale;
            if (grey < 0.2) {
                grey = 0.2f;
            }

            color.set(grey, grey, grey, 1f);
            environmentTinted = true;
        } else { // default color
            color.set(logic.horizonTint);
        }

        // Clear with the tinted environment color
        GL20 gl = Gdx.graphics.getGL20();
        // The environment color is multiplied channel by channel by the tint. For example, r
        // 0.8 times grey 0.5 clears with r 0.4.
        gl.glClearColor(GameContext.environment.r * color.r, GameContext.environment.g * color.g,
                GameContext.environment.b * color.b, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (Assets.backgroundTexture != null) {
            // Static background, scrolled and scaled with the camera
            guiCam.zoom = 1.f;
            guiCam.update();
            batch.setProjectionMatrix(guiCam.combined);
            batch.begin();
            batch.setColor(color);
            // Blending is off for the opaque background and is turned back on before the world is
            // drawn.
            batch.disableBlending();
            // u spans one texture width starting at x. Camera x 100 gives u from 2 to 3.
            float x = camera.position.x * 0.02f;
            // Camera y 1 gives 60, drawing the background 60 pixels lower.
            float y = 50f + camera.position.y * 10f;
            // Camera zoom 10 gives 1.5, a 1200x720 background. Zoom 20 gives 1.0, exactly 800x480.
            float backgroundZoom = 2f - 0.05f * logic.cameraZoom;
            float backgroundWidth = (width * backgroundZoom);
            float backgroundHeight = (height * backgroundZoom);
            batch.draw(Assets.backgroundTexture, 0, -y, backgroundWidth, backgroundHeight, x, 1f, x + 1f, 0);
            batch.end();
        }

        // Rest of the scene
        camera.zoom = logic.cameraZoom;
        camera.update();
        // Set before begin, which is when the batch picks the matrix up.
        batch.getProjectionMatrix().set(camera.combined);
        batch.begin();

        batch.enableBlending();

        // Outside state 2 the background entities take backgroundTint. In state 2 the batch keeps
        // the color set for the background image, and only if that image was drawn.
        if (!environmentTinted) {
            batch.setColor(logic.backgroundTint);
        }

        // Draw ground tiles around the camera
        final float groundPosition = -13f;
        final float groundSize = 16f; // width of a ground tile
        final float groundOverlap = 0.4f;

        // Truncates toward zero. Camera x 40 gives index 2, so tiles land at 0, 16, 32, 48 and 64.
        float groundTile = (int) (camera.position.x / groundSize); // tile index under the camera

        for (int i = -2; i < 3; i++) {
            // Tiles are 16.4 wide on a 16 stride, so neighbours overlap by 0.4 units.
            batch.draw(Assets.groundTextureRegion, (i + groundTile) * groundSize, groundPosition, groundOverlap + groundSize, 6f);
        }

        // Background entities, culled by distance to the camera
        // Range is visible in proportion to the current zoom, so use that
        int SIZE = logic.backgrounds.size();
        // Zoom 2 gives a range of 9. The camera sits at z 1 and sphere.z stays 0, so every squared
        // distance includes an extra 1.
        float range = 5f + 2f * camera.zoom;
        float r2 = 0f;
        for (int i = 0; i < SIZE; i++) {
            Entity entity = logic.backgrounds.get(i);
            if (entity.renderer != null) {
                sphere.x = entity.pos.x;
                sphere.y = entity.pos.y;
                r2 = entity.radius + range;
                r2 = r2 * r2;
                // Visibility is stored on the entity, so between frames it reflects the last
                // camera position.
                entity.setVisible(camera.position.dst2(sphere) < r2); // only if entity is visible
                if (entity.visible) {
                    entity.renderer.render(context, entity);
                }
            }
        }

        // Reset back the tint unless we tinted before
        if (!environmentTinted) {
            // In state 2 this reset is skipped and the entities keep the same color as the
            // background entities.
            batch.setColor(1f, 1f, 1f, 1f);
        }

        // Renderable objects
        SIZE = logic.entities.size();
        for (int i = 0; i < SIZE; i++) {
            Entity entity = logic.entities.get(i);
            if (entity.renderer != null) {
                sphere.x = entity.pos.x;
                sphere.y = entity.pos.y;
                r2 = entity.radius + range;
                r2 = r2 * r2;
                entity.setVisible(camera.position.dst2(sphere) < r2); // only if entity is visible
                if (entity.visible) {
                    try {
                        entity.renderer.render(context, entity);
                    } catch (Exception ex) {
                        // Rethrown with the entity in the message so the one that failed can be
                        // identified.
                        throw new RuntimeException("Unable to render " + entity, ex);
                    }
                }
            }
        }

        // Water Ground
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // Draw 7 water tiles around the camera, shifted by waterTime so the water moves
        final float waterSize = 6f;
        final float waterOverlap = 1.05f;
        final float waterPosition = -14f;

        // waterTime is added here and subtracted when drawing, so tiles slide left and wrap every
        // 6 units. Camera x 0 with waterTime 7 gives index 1.
        float waterTile = (int) ((camera.position.x + logic.waterTime) / waterSize); // tile index under the camera

        // Seven tiles on a 6 unit stride span 42 units. Each tile is 6.3 wide, overlapping the
        // next by 0.3.
        for (int i = -3; i < 4; i++) {
            // scroll by subtracting waterTime
            batch.draw(Assets.waterTextureRegion, ((i + waterTile) * waterSize) - logic.waterTime, waterPosition,
                    waterOverlap * waterSize, 4f);
        }

        // Render particle emitters
        collectParticleRenderer.draw(batch);
        jumpParticleRenderer.draw(batch);
        waterParticleRenderer.draw(batch);
        clickParticleRenderer.draw(batch);

        // Back to normal alpha blending for the monkey and the HUD.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Render the monkey on top of everything else, unless it's too deep into the water
        if (logic.monkey.pos.y > -12f) {
            logic.monkey.renderer.render(context, logic.monkey);
        }

        batch.end();
    }

    protected void renderHud() {
        // HUD is drawn with a 1:1 pixel ratio
        guiCam.zoom = 1f;
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);
        batch.setColor(1f, 1f, 1f, 1f);

        // Hud, only while running the game
        if (logic.state == 1) {
            batch.begin();

            final float sz = 64f;

            // Only drawn once lastJumpButton is set. The scale swings between 0.8 and 1.2 over one
            // cycle per unit of effect time, so an effect time of 0.25 gives 1.2.
            if (logic.monkey.jumpButtonEffectTime > 0) {
                // Pulse the jump button by scaling it up and down
                if (lastJumpButton != null) {
                    float scale = 1f + 0.2f * MathUtils.sin((MathUtils.PI * logic.monkey.jumpButtonEffectTime * 2));
                    batch.draw(lastJumpButton, width - 128f - 10f, 10f, 64f, 64f,
                            128f, 128f, scale, scale, 0);
                }
            }

            // With sz 64 this sits at x 732, y 412, 4 pixels inside the top right corner.
            batch.draw(Assets.hudPauseTextureRegion, width - sz - 4f, height - sz - 4f, sz, sz);

            // Lifes and stats
            batch.draw(Assets.hudLifesTextureRegion, 4f, height - sz - 4f, sz, sz);
            batch.draw(Assets.hudPointsTextureRegion, 4f + 140f, height - sz - 4f, sz, sz);

            Assets.font.draw(batch, logic.stats.displayLifes, 80, height - 16f); // 16 = small offset
            Assets.font.draw(batch, logic.stats.displayPoints, 220, height - 16f);
            Assets.font.draw(batch, GameContext.level.hudLabel, 600, height - 16f);

            batch.end();
        }

        // If we are on the tutorial level show a device to tilt
        // and an arrow once it is tilted
        if (logic.tutorial) {
            batch.begin();

            batch.draw(Assets.tutorialDevice, 50f, 80f, 128f, 64f, // X, Y, Ox, Oy
                    256, 128, 1f, 1f,
                    logic.tutorialTiltAngle);

            if (logic.tutorialTiltAngle > 0f) {
                // Display a arrow
                batch.draw(Assets.tutorialArrow, 450f, 150f, 128f, 64f, // X, Y, Ox, Oy
                        256, 128, -1f, 1f,
                        -45f);
            }

            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        // World camera, 2 units tall with the screen's aspect ratio
        camera = new OrthographicCamera((float) width / height * 2.0f, 2.0f);

        // UI camera at 800x480
        guiCam = new OrthographicCamera(800f, 480f);
        // Centred so that (0,0) is the bottom left corner of the HUD.
        guiCam.position.set(400f, 240f, 0f);

        // Keep in mind we are using both projectionMatrix in batch for each rendering context
    }

    /**
     * Transform this screen position, aka touch, to world units.
     * Returns false while there is no camera yet.
     */
    public boolean screenToWorld(Vector3 vector) {
        boolean result = false;

        if (camera != null) {
            // Overwrites vector in place, using the camera's last update.
            camera.unproject(vector);
            result = true;
        }

        return result;
    }
}
