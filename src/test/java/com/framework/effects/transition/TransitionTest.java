/*
 * Tests the transition screen. A fade-out and a fade-in must run one after the other, and back
 * must neither leave the transition nor finish the activity. The director must switch to the next
 * screen only after the last fade, and each fade's shader must be gone from libGDX's shader
 * registry. An empty fade list must switch on the first frame.
 */
package com.framework.effects.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.framework.screen.Screen;
import com.telnonor.lane.racing.highway.drive.AppTest;
import com.telnonor.lane.racing.highway.drive.scene.MainScreen;

import device.Device;

import java.util.ArrayList;

import org.junit.Test;

public class TransitionTest extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void fadesPlayInTurnThenTheDirectorShowsTheNextScreen() throws Exception {
        start();
        Screen menu = Screen.director.getScreen();
        Screen next = new MainScreen();
        ArrayList<Transitions.Transition> fades = new ArrayList<Transitions.Transition>();
        fades.add(new Transitions.FadeOut(0.5f));
        fades.add(new Transitions.FadeIn(0.5f));
        TransitionScreen transition = new TransitionScreen(menu, next, fades);
        Screen.director.setScreen(transition);
        float last = 0;
        for (int frame = 0; frame < 40; frame++) {
            this.device.frames(1);
            // The first fade's private timer is read by reflection. Its progress must rise every
            // frame until it reaches 1 and then stay there.
            float progress = ((TransitionTimer) Device.field(Transitions.Transition.class, fades.get(0), "timer")).getProgress();
            assertTrue(progress > last || progress == 1);
            last = progress;
        }
        assertEquals(1, last, 0);
        // Back pressed during the transition is absorbed: the transition stays current and the
        // activity keeps running.
        this.device.key(KeyEvent.KEYCODE_BACK);
        assertSame(transition, Screen.director.getScreen());
        assertFalse(this.device.activity.isFinishing());
        // 0.6 seconds exceeds the second fade's 0.5, so by then it has finished and the next
        // screen is current.
        this.device.waitSeconds(0.6);
        assertTrue(fades.get(1).isFinished());
        assertSame(next, Screen.director.getScreen());
        // The registry is read from a static field and keyed by application; a fade's shader still
        // listed there was not disposed.
        Array<ShaderProgram> shaders = ((ObjectMap<Application, Array<ShaderProgram>>) Device.field(ShaderProgram.class, null, "shaders")).get(Gdx.app);
        for (Transitions.Transition fade : fades) {
            assertFalse(shaders.contains(((ImmediateModeRenderer20) fade.shapeRenderer.getRenderer()).getShader(), true));
        }
    }

    @Test
    public void anEmptyListSwitchesAtOnce() throws Exception {
        start();
        Screen next = new MainScreen();
        Screen.director.setScreen(new TransitionScreen(Screen.director.getScreen(), next, new ArrayList<Transitions.Transition>()));
        this.device.frames(1);
        assertSame(next, Screen.director.getScreen());
    }
}
