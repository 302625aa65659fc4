/*
 * Draws and types a soft keyboard whose key output comes from lookups keyed by the current layout.
 * keyboardMode picks one of three Keyboard layouts: 0 for letters driven by keyBoardBean and the
 * shift state, 1 for symbols paged through page, and 2 for numbers taken from a fixed digit
 * string. The key listener commits text through the service's input connection, and onDraw paints
 * each key's label from the same lookups, so both must build the same key for a layout. In symbol
 * mode onDraw also stores lastBean, which onKey reads, so a symbol press relies on the current
 * page having been drawn.
 */
package com.jaldeno.fontsemojis.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import b.b.k.f;

import com.jaldeno.fontsemojis.bean.KeyBoardBean;

import com.jaldeno.fontsemojis.R;

import java.util.List;

import org.json.JSONArray;

public class MyKeyboardView extends KeyboardView {

    /**
     * The current layout, set through setKeyBoardBean; its key gets "-0" or "-1" appended for
     * lookups.
     */
    public KeyBoardBean keyBoardBean;
    /**
     * Symbol-page bean, written by onDraw in mode 1 and read by onKey in mode 1.
     */
    public KeyBoardBean lastBean;
    /**
     * Must be a MyFontnputService, because onKey casts it to reach hideWindow and
     * keyboardTypeGroup.
     */
    public KeyBoardTypeListener typeListener;
    public Keyboard letterKeyboard;
    public Keyboard numberKeyboard;
    public Keyboard symbolKeyboard;
    /**
     * Where the current touch went down; onTouchEvent compares later move positions against it.
     */
    public float touchDownX, touchDownY;
    /**
     * Symbol page from 0 to 5. The shift key advances it in mode 1, wrapping with modulo 6.
     */
    public int page = 0;
    /**
     * Toggled only outside symbol mode and only when keyBoardBean.hasShift holds; setKeyBoardBean
     * clears it.
     */
    public boolean shifted;
    /**
     * 0 means letters, 1 symbols and 2 numbers; every branch in onKey and onDraw that reads it
     * relies on this meaning.
     */
    public int keyboardMode;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        letterKeyboard = new Keyboard(context, R.xml.keyboard_letter);
        numberKeyboard = new Keyboard(context, R.xml.keyboard_num);
        symbolKeyboard = new Keyboard(context, R.xml.keyboard_symbol);
        // Starts on the letter layout, matching keyboardMode's starting value of 0.
        setKeyboard(letterKeyboard);
        setOnKeyboardActionListener(new KeyActionListener());
    }

    /**
     * Refreshes the sticky shift key of the given layout. In symbol mode its label shows the page,
     * in letter mode its icon shows the shift state, and in number mode it is left as it is. The
     * expression page + 1 + "/" + 6 adds first and then concatenates, so page 2 gives "3/6".
     */
    public static void updateStickyKeys(MyKeyboardView view, Keyboard keyboard) {
        Resources res = view.getContext().getResources();
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.sticky) {
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    if (view.keyboardMode == 1) {
                        key.label = view.page + 1 + "/" + 6;
                    } else if (view.keyboardMode == 0) {
                        key.icon = res.getDrawable(view.shifted ? R.mipmap.img_key_shift_down : R.mipmap.img_key_shift);
                    }
                }
            }
        }
    }


    public class KeyActionListener implements KeyboardView.OnKeyboardActionListener {

        @Override
        public void onPress(int primaryCode) {
            // Turns off the key preview popup on every press.
            setPreviewEnabled(false);

        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int keyId, int[] keyCodes) {
            // getContext() must be the MyFontnputService, because the view is inflated in its
            // onCreateInputView; the branches that type text use the connection taken from it.
            MyFontnputService ime = (MyFontnputService) getContext();
            InputConnection ic = ime.getCurrentInputConnection();
            Log.i("--->", "code:" + keyId);

            if(keyId==-202){


            } else if (keyId==-14){
                // -14 closes the keyboard window through the service.
                if (typeListener != null) {
                    ((MyFontnputService) typeListener).hideWindow();}

            }
            else if(keyId==-100){
                Toast.makeText(ime, "Settings==", Toast.LENGTH_SHORT).show();


            }
           else  if (keyId == -105) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) ime.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showInputMethodPicker();
            } else if (keyId==-102){
                // -102 returns to letters and shows the layout bar again; shifted and the bean
                // stay as they were.
                setKeyboard(letterKeyboard);
                if (typeListener != null) {
                    ((MyFontnputService) typeListener).keyboardTypeGroup.setVisibility(VISIBLE);
                }
                keyboardMode = 0;
            }

            else if (keyId==Keyboard.KEYCODE_DONE){
                // Enter is sent as a down event followed by its matching up event, so the editor
                // sees a full key press.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER);
                ic.sendKeyEvent(event);
                ic.sendKeyEvent(KeyEvent.changeAction(event, KeyEvent.ACTION_UP));

            }
            else if (keyId==46){
                ic.commitText(".",1);

            }
            else if (keyId==44){
                ic.commitText(",",1);

            }
            else if (keyId==54){
                ic.commitText(" ",1);

            }
            else if (keyId == Keyboard.KEYCODE_MODE_CHANGE) {
                // The number layout hides the layout bar; -102 brings it back.
                setKeyboard(numberKeyboard);
                if (typeListener != null) {
                    ((MyFontnputService) typeListener).keyboardTypeGroup.setVisibility(GONE);
                }
                keyboardMode = 2;
            } else if (keyId == -103) {
                // Symbols leave the bar as it is and use page and lastBean instead of
                // keyBoardBean.
                setKeyboard(symbolKeyboard);
                keyboardMode = 1;
            } else if (keyId == Keyboard.KEYCODE_DELETE) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
                ic.sendKeyEvent(event);
                ic.sendKeyEvent(KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
            } else if (keyId == Keyboard.KEYCODE_SHIFT) {
                // In symbol mode shift moves to the next page, so page 5 wraps to 0. Elsewhere it
                // toggles shifted, unless the current bean has no shift.
                Keyboard keyboard;
                if (keyboardMode == 1) {
                    page = (page + 1) % 6;
                    keyboard = symbolKeyboard;
                } else {
                    if (!keyBoardBean.hasShift)
                        return;
                    shifted = !shifted;
                    keyboard = letterKeyboard;
                }
                // Only the sticky shift key is updated here; the other key labels come from
                // onDraw, which reads page and shifted.
                updateStickyKeys(MyKeyboardView.this, keyboard);
            } else {
                String text = "";
                if (keyboardMode == 2) {
                    // Number mode maps the key code to a position in this string, so code 0 gives
                    // "1" and code 10 gives ",".
                    text = "1234567890,-@.".substring(keyId, keyId + 1);
                } else if (keyboardMode == 1) {
                    // lastBean holds the page drawn last, and its key already carries the trailing
                    // "-0".
                    KeyBoardBean bean = lastBean;
                    boolean typeJson = bean.jsonMode;
                    String key = bean.key;
                    if (typeJson) {
                        JSONArray d = f.a_2.keyboardArray(key);
                        // Codes past the end of the data are typed as the character with that
                        // code; for example, 97 gives "a".
                        if (keyId >= d.length()){
                            text  += String.valueOf((char) keyId);
                        } else {
                            try {
                                // A JSON entry is committed at once and the method returns; a
                                // failed read types nothing.
                                text = d.getString(keyId);
                            } catch (Exception e) {
                                return;
                            }
                            // failures while committing a looked-up symbol are ignored
                            try {
                                ic.commitText(text, 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                    } else {
                        String d = f.a_2.keyboardString(key);
                        if (keyId >= d.length()){
                            text  += String.valueOf((char) keyId);
                        } else {
                       text = d.substring(keyId,keyId+1);
                        }
                    }
                    ic.commitText(text, 1);

                    return;
                } else {
                    KeyBoardBean bean = keyBoardBean;
                    boolean typeJson = bean.jsonMode;
                    // shifted can only be true when the bean has shift, because setKeyBoardBean
                    // clears it and the shift key checks hasShift, so this suffix matches the one
                    // onDraw builds. For key "1-5-0-0" while shifted, the lookup uses "1-5-0-0-1".
                    String key = keyBoardBean.key + (shifted ? "-1" : "-0");
                    if (typeJson) {
                        JSONArray d = f.a_2.keyboardArray(key);
                        Log.i("--->","key:"+key+";d:"+d);
                        // A null or too-short array falls back to the character for the key code.
                        if (d == null || keyId >= d.length()){
                            text  += String.valueOf((char) keyId);
                        } else {
                            try {
                                text = d.getString(keyId);
                            } catch (Exception e) {
                                return;
                            }
                            // failures while committing a looked-up symbol are ignored
                            try {
                                ic.commitText(text, 1);
                            } catch (Exception e) {
                            }
                            return;
                        }
                    } else {
                        String d = f.a_2.keyboardString(key);
                        if (d == null ||  keyId >= d.length()){
                            text  += String.valueOf((char) keyId);
                        } else {
                            text = d.substring(keyId, keyId + 1);
                        }
                    }
                }
                // Commits the text from number mode, from the fallbacks, and from string lookups
                // in letter mode.
                ic.commitText(text, 1);
            }


        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base view draws the keys first, and this loop then paints the custom label or icon
        // on top of each key.
        super.onDraw(canvas);
        @SuppressLint("DrawAllocation") List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // -102 and the mode change key get no extra drawing.
            if (key.codes[0] == -102) {

            } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {

            } else if (key.codes[0] == -101 || key.codes[0] == -105) {
                drawKeyIcon(R.drawable.keyboard_select_switch, canvas, key);
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                drawKeyIcon(R.drawable.keyboard_delete, canvas, key);
            } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                // In symbol mode the shift key shows the page label set by updateStickyKeys, so
                // its icon is left alone.
                if (keyboardMode == 1) {
                    continue;
                }
                // This stores the icon on the key for the base view; the base view has already
                // drawn this pass before the icon is set.
                key.icon = getResources().getDrawable(shifted ? R.mipmap.img_key_shift_down : R.mipmap.img_key_shift);
            } else if (key.codes[0] == Keyboard.KEYCODE_DONE)
                drawKeyLabel(canvas, key, "Go");
            else if (key.codes[0] == 44)
                drawKeyLabel(canvas, key, ",");
            else if (key.codes[0] == 46)
                drawKeyLabel(canvas, key, ".");
            else if (key.codes[0] == 54)
            {
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_keyboad_kg);
                int[] drawableState = key.getCurrentDrawableState();
                if (key.codes[0] != 0) {
                    drawable.setState(drawableState);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_keyboad_kg, options);
                // Centres the space icon across the key: for a 300 px key and a 100 px bitmap it
                // starts 100 px from key.x. It is stretched to the full key height.
                int iconLeft = (Math.abs(key.width - options.outWidth) / 2)+ key.x;
                drawable.setBounds(iconLeft,key.y , options.outWidth + iconLeft, key.y + key.height);
                drawable.draw(canvas);
            } else {
                String drawChar = "";
                int posi = key.codes[0];
                if (keyboardMode == 2) {
                    if (posi < 14 && posi>=0) {
                        drawChar = "1234567890,-@.".substring(posi, posi + 1);
                        drawKeyLabel(canvas, key, drawChar);
                    }
                } else if (keyboardMode == 1) {

                    // Builds the symbol-page bean from page, for example "10-3-0-0-0" for page 3,
                    // and keeps it in lastBean for onKey. Only pages 2 and up set jsonMode here.
                    KeyBoardBean bean = new KeyBoardBean();
                    String key1 = 10 + "-" + page + "-0-0-0";
                    if (page >= 2) {
                        bean.jsonMode = true;
                    }
                    bean.key = key1;
                    lastBean = bean;
                    if (bean.jsonMode) {
                        JSONArray array = f.a_2.keyboardArray(key1);
                        // Codes outside the data draw the character with that code instead.
                        if (posi >= array.length() || posi < 0) {
                            drawChar  += String.valueOf((char) posi);
                        } else {
                            try {
                                drawChar = array.getString(posi);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        String d = f.a_2.keyboardString(key1);
                        if (posi >= d.length() || posi < 0){
                            drawChar  += String.valueOf((char) posi);
                        } else {
                            drawChar = d.substring(posi, posi +1);
                        }
                    }
                    drawKeyLabel(canvas, key, drawChar);
                    continue;
                } else if (posi >= 0) {
                    KeyBoardBean bean = keyBoardBean;
                    boolean typeJson = bean.jsonMode;
                    // Beans without shift always read the "-0" data, whatever shifted says.
                    String key2 = bean.hasShift ? (keyBoardBean.key + (shifted ? "-1" : "-0")) : (keyBoardBean.key + "-0");
                    if (typeJson) {
                        JSONArray d = f.a_2.keyboardArray(key2);
                        if (posi >= d.length() ||  posi < 0){
                            drawChar  += String.valueOf((char) posi);
                        } else {
                            try {
                                drawChar = d.getString(posi);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        String d = f.a_2.keyboardString(key2);
                        if (posi >= d.length() || posi<0){
                            drawChar  += String.valueOf((char) posi);
                        } else {
                            drawChar = d.substring(posi, posi + 1);
                        }
                    }
                    drawKeyLabel(canvas, key, drawChar);
                }
            }
        }
    }

    /**
     * Draws text centred in the key at 14 scaled pixels, rounded, so a scaledDensity of 2 gives 28
     * px. Nothing is drawn for a key whose label is null, whatever text is passed in.
     */
    public final void drawKeyLabel(Canvas canvas, Keyboard.Key key, String text) {
        Rect bounds = new Rect();
        bounds.set(key.x, key.y, key.x + key.width, key.y + key.height);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        int px = (int) (14 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);

        paint.setTextSize(px);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(getResources().getColor(R.color.keyboard_txt));

        if (key.label != null) {
            SpannableString spannableString = new SpannableString(text);
            int textLength = spannableString.toString().length();
            //计算标签的边框位置
            paint.getTextBounds(spannableString.toString(), 0, textLength, bounds);

            // The baseline sits half the measured text height below the key centre, so the glyphs
            // come out centred vertically.
            canvas.drawText(spannableString.toString(),
                    key.x + key.width / 2,
                    key.y + key.height / 2 + bounds.height() / 2, paint);
        }
    }

    /**
     * Stretches the icon over the whole key and gives it the key's current pressed state.
     */
    public final void drawKeyIcon(int iconResId, Canvas canvas, Keyboard.Key key) {
        Drawable drawable = getContext().getResources().getDrawable(iconResId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the down point, and turns off the preview while moving. Once the finger has
        // moved more than 10 dp along either axis (30 px at density 3), the popup offset is reset.
        // Every event still goes on to the base view.
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                setPreviewEnabled(false);
                int dragThreshold = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                if (Math.abs(x - touchDownX) > dragThreshold || Math.abs(y - touchDownY) > dragThreshold)
                    setPopupOffset(0, 0);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setChangeKeyBoardTypeListener(KeyBoardTypeListener listener) {
        typeListener = listener;
    }

    /**
     * Selecting a layout always returns to unshifted letters, and it does not change the layout
     * bar's visibility.
     */
    public void setKeyBoardBean(KeyBoardBean bean) {
        this.keyBoardBean = bean;
        shifted = false;
        keyboardMode = 0;
        setKeyboard(letterKeyboard);
        invalidate();
    }


    /**
     * Has no methods; the view casts the listener to MyFontnputService, so only that class works
     * here.
     */
    public interface KeyBoardTypeListener {

    }
}
