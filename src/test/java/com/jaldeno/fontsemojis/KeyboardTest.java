/*
 * Drives MyFontnputService as a device would: its input connection targets the focused field, its
 * view sits inside the activity, and taps are touch events at key centres. Typed text is read back
 * from the field, drawn labels come through a recording Canvas, and layouts are chosen by checking
 * radio buttons in keyboardTypeGroup.
 */
package com.jaldeno.fontsemojis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jaldeno.fontsemojis.keyboard.MyFontnputService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The keyboard typing into TestingActivity's field, its input view shown over that screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    EditText field;
    MyFontnputService service;

    /** Collects the texts that the keyboard paints. */
    static class Recorder extends Canvas {
        /**
         * Only text drawn through this drawText overload is recorded, in the order it is drawn.
         */
        final List<String> texts = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    @Before
    public void showKeyboardOverTheTestingScreen() {
        // Gives the activity window focus so the field can take focus below.
        TestingActivity activity = Robolectric.buildActivity(TestingActivity.class).setup()
                .windowFocusChanged(true).get();
        field = activity.findViewById(R.id.et_test);
        field.requestFocus();
        service = Robolectric.setupService(MyFontnputService.class);
        // On a device the service has a context of its own, so its views' context is the service.
        ReflectionHelpers.setField(service, "mInflater",
                LayoutInflater.from(activity).cloneInContext(service));
        // startInput binds the service's input connection to the field, so committed text lands in
        // it.
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface())
                .startInput(field.onCreateInputConnection(info), info);
        // Attaching the input view under the activity's content gives the keyboard view a window
        // and a layout.
        activity.addContentView(service.onCreateInputView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        service.onStartInputView(info, false);
        // Runs any work the setup calls posted to the main looper before a test acts.
        ShadowLooper.idleMainLooper();
    }

    void press(int code) {
        for (Keyboard.Key key : service.keyboardView.getKeyboard().getKeys()) {
            // Matches on a key's first code and taps the first match; a code missing from the
            // current keyboard fails the test.
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                service.keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // A down and an up at the same point 50 ms apart form a tap, and idling then lets
                // the view deliver the key.
                service.keyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    void pick(int layout) {
        ((RadioButton) service.keyboardTypeGroup.getChildAt(layout)).setChecked(true);
    }

    List<String> draw() {
        Recorder canvas = new Recorder();
        service.keyboardView.draw(canvas);
        return canvas.texts;
    }

    String typed() {
        return field.getText().toString();
    }

    @Test
    public void theBarOffers39StylesAndLettersTypeThePickedOneIntoTheField() {
        assertEquals(39, service.keyboardTypeGroup.getChildCount());
        String[] labels = {"ⓓⓔⓢⓘⓖⓝ", "𝐝𝐞𝐬𝐢𝐠𝐧", "pǝsᴉƃu", "【d】【e】【s】【i】【g】【n】"};
        int[] rows = {0, 1, 34, 35};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(labels[i], ((RadioButton) service.keyboardTypeGroup.getChildAt(rows[i])).getText().toString());
        }
        for (int row : rows) {
            pick(row);
            // Each pass types key 17 in one style, giving ⓗ, 𝐡, ɥ and 【h】 in turn, as the expected
            // text shows.
            press(17);
        }
        // A new input start returns to the first style: the next key 17 types ⓗ, and picking row
        // 35 again gives 【h】.
        service.onStartInputView(new EditorInfo(), false);
        press(17);
        pick(35);
        press(17);
        assertEquals("ⓗ𝐡ɥ【h】ⓗ【h】", typed());
    }

    @Test
    public void shiftTypesCapitalsOnlyInLayoutsThatHaveThem() {
        press(-1);
        press(10);
        pick(1);
        press(-1);
        press(10);
        press(-1);
        press(10);
        pick(21);
        press(-1);
        press(10);
        // Step by step: shift in style 0 gives Ⓐ; in style 1, shift gives 𝐀 and a second shift
        // gives 𝐚; style 21 gives 🅐 even after shift.
        assertEquals("Ⓐ𝐀𝐚🅐", typed());
    }

    @Test
    public void numberRowHidesTheBarUntilLettersComeBack() {
        // Key -2 switches to the number row and hides the bar; keys 0 and 12 there type 1 and @.
        press(-2);
        assertEquals(View.GONE, service.keyboardTypeGroup.getVisibility());
        press(0);
        press(12);
        press(-102);
        assertEquals(View.VISIBLE, service.keyboardTypeGroup.getVisibility());
        // After -102 brings the letters back, the first style is still picked, so key 10 types ⓐ.
        press(10);
        assertEquals("1@ⓐ", typed());
    }

    @Test
    public void symbolPagesStepOneToSixAndWrap() {
        // Trace: key 0 types ! on page one and € on page two; each -1 turns a page, and page three
        // draws and types 😀.
        press(-103);
        draw();
        press(0);
        press(-1);
        draw();
        press(0);
        press(-1);
        assertTrue(draw().contains("😀"));
        press(0);
        assertEquals("!€😀", typed());
        for (int i = 0; i < 3; i++) {
            press(-1);
        }
        // Three more turns reach the last of six pages, and one more wraps back to the first.
        assertEquals("6/6", pageLabel());
        press(-1);
        assertEquals("1/6", pageLabel());
    }

    String pageLabel() {
        for (Keyboard.Key key : service.keyboardView.getKeyboard().getKeys()) {
            // The page-turn key's label reads as the page number over the page count.
            if (key.codes[0] == -1) {
                return key.label.toString();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void punctuationSpaceDeleteAndGoEditTheField() {
        List<Integer> released = new ArrayList<>();
        // Records each key-up code and returns false, so the field still handles every event.
        field.setOnKeyListener((view, code, event) ->
                event.getAction() == KeyEvent.ACTION_UP && !released.add(code));
        press(44);
        press(54);
        press(46);
        press(46);
        press(-5);
        press(-4);
        // Trace: a comma and a space are typed, then two dots, one of which delete removes, then a
        // newline from Go.
        assertEquals(", .\n", typed());
        // Only delete and Go arrive as key events; the other keys commit their text directly.
        assertEquals(List.of(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_ENTER), released);
        // Pressed without assertions, so this part shows only that both keys exist and that
        // handling them does not throw.
        press(-105);
        press(-14);
    }

    @Test
    public void drawnKeysShowTheLayoutsStyledCharacters() {
        pick(1);
        List<String> texts = draw();
        // Putting the drawn texts in the message shows what was drawn when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("𝐪", "𝐦", "𝟏", "Go", ",", ".")));
        press(-1);
        assertTrue(draw().contains("𝐐"));
    }
}
