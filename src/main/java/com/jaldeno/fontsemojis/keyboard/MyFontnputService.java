/*
 * Builds the input view of an input method: a keyboard view plus a bar of radio buttons, one
 * button per keyboard layout. Each layout is a KeyBoardBean whose key, label and mode flags come
 * from keyboardString or keyboardArray results. Choosing a radio button hands the matching bean to
 * the view, which then types and draws from it. The bean list and the radio group share one order,
 * so a button's index in the group is its bean's index in keyBoardBeans. Each fresh input start
 * selects the first layout again.
 */
package com.jaldeno.fontsemojis.keyboard;

import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import b.b.k.f;

import com.jaldeno.fontsemojis.bean.KeyBoardBean;

import com.jaldeno.fontsemojis.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyFontnputService extends InputMethodService implements MyKeyboardView.KeyBoardTypeListener {


    public MyKeyboardView keyboardView;
    /**
     * MyKeyboardView also reaches this group through its typeListener cast, hiding it for the
     * number layout and showing it again for letters.
     */
    public RadioGroup keyboardTypeGroup;
    /**
     * Assigned at the end of the build loop in onCreateInputView; its order matches the radio
     * buttons added to keyboardTypeGroup.
     */
    public List<KeyBoardBean> keyBoardBeans;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.layout_keyboard,null);
        List<char[]> emojisArray = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int location =  10;
            String key = location + "-"+i+"-0-0";

            if (i <2) {
                String strKeyboard = f.a_2.keyboardString(key+"-0");
                String[] smallArrary = strKeyboard.split("");
                String a = smallArrary[13];
                String b = smallArrary[14];
                String c = smallArrary[28];
                String d = smallArrary[18];
                String e = smallArrary[16];
                String f = smallArrary[23];
            } else {
                JSONArray array = f.a_2.keyboardArray(key+"-0");
                try {
                    String a = array.getString(13);
                    String b = array.getString(14);
                    String c = array.getString(28);
                    String d = array.getString(18);
                    String e = array.getString(16);
                    String f = array.getString(23);
                }catch (Exception ex){

                }
            }

        }

        keyboardView = view.findViewById(R.id.keyboard);
        // The view casts this listener back to MyFontnputService to reach hideWindow and
        // keyboardTypeGroup.
        keyboardView.setChangeKeyBoardTypeListener(this);
        keyboardTypeGroup = view.findViewById(R.id.keyboard_type_rg);
        List<KeyBoardBean> allKeyBoardBeans = new ArrayList<>();
        // Builds 39 beans with keys of the form "1-i-0-0", for example "1-7-0-0" for i = 7.
        // Lookups here append "-0", giving "1-7-0-0-0", but the stored key leaves it off because
        // the view appends "-0" or "-1" itself.
        for (int i = 0; i < 39; i++) {
            int location =  1;
            String key = location + "-"+i+"-0-0";
            KeyBoardBean bean = new KeyBoardBean();



            // Index 0 takes its label from a string: split("") breaks it into one-character
            // strings, and the label joins the characters at positions 13, 14, 28, 18, 16 and 23,
            // in that order.
            if (i < 1) {
                String strKeyboard = f.a_2.keyboardString(key + "-0");
                String[] smallArrary = strKeyboard.split("");
                bean.label = smallArrary[13] + smallArrary[14] + smallArrary[28]+ smallArrary[18]+ smallArrary[16]+ smallArrary[23];
                bean.jsonMode = false;
                bean.hasShift = true;
            } else if (i <21) {

                // Indexes 1 to 20 are JSON layouts with shift; the label joins the array entries
                // at the same six positions, and any failed read leaves an empty label.
                JSONArray array = f.a_2.keyboardArray(key + "-0");
                try {

                    bean.label = array.getString(13)  +array.getString(14)+array.getString(28)+array.getString(18)+array.getString(16)+array.getString(23);
                } catch (Exception e) {
                    bean.label = "";
                }
                bean.hasShift = true;
                bean.jsonMode = true;
            } else if (i < 32) {
                // Indexes 21 to 31 are JSON layouts without shift, so the view's shift key does
                // nothing for them.
                bean.jsonMode = true;
                bean.hasShift = false;
                JSONArray array = f.a_2.keyboardArray(key + "-0");
                try {
                    bean.label = array.getString(13) +array.getString(14)+array.getString(28)+array.getString(18)+array.getString(16)+ array.getString(23);
                } catch (Exception e) {
                    bean.label = "";
                }


            }
            else if (i<35 || i==37){
                // Indexes 32, 33, 34 and 37 build a string label the same way as index 0; jsonMode
                // and hasShift are not set here, so they keep the bean's initial values.
                String strKeyboard = f.a_2.keyboardString(key + "-0");
                String[] smallArrary = strKeyboard.split("");
                bean.label = smallArrary[13] + smallArrary[14] + smallArrary[28]+ smallArrary[18]+ smallArrary[16]+ smallArrary[23];

            }
            else  {
                // The remaining indexes 35, 36 and 38 are JSON layouts without shift.
                bean.jsonMode = true;
                bean.hasShift = false;
                JSONArray array = f.a_2.keyboardArray(key + "-0");
                try {
                    bean.label = array.getString(13) +array.getString(14)+array.getString(28)+array.getString(18)+array.getString(16)+ array.getString(23);
                } catch (Exception e) {
                    bean.label = "";
                }



            }
           bean.key = key;
            allKeyBoardBeans.add(bean);
        }
        keyBoardBeans = allKeyBoardBeans;
        // One radio button per bean, added in list order, so child i stands for
        // keyBoardBeans.get(i). The first bean is also handed to the view here.
        for (int i = 0; i < keyBoardBeans.size(); i++) {
            String label = keyBoardBeans.get(i).label;
            RadioButton rbtn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_radio_button, null);
            rbtn.setText(label);
            if (i == 0) {
                keyboardView.setKeyBoardBean(keyBoardBeans.get(0));
            }
            keyboardTypeGroup.addView(rbtn);
        }
        keyboardTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked button's id back into its position in the group, which is the
                // bean index because of the add order above.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                keyboardView.setKeyBoardBean(keyBoardBeans.get(index));
            }
        });
        // Checking the first button fires the listener above, so bean 0 is handed to the view a
        // second time.
        RadioButton rbtn = (RadioButton) keyboardTypeGroup.getChildAt(0);
        rbtn.setChecked(true);
        return  view;
    }


    @Override
    public View onCreateCandidatesView() {
        return super.onCreateCandidatesView();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        // On a fresh start, goes back to the first layout, marks it in the layout bar and shows
        // the bar, which number mode hides. A restart keeps the current state.
        if (!restarting){
            if (keyBoardBeans.size()>0){
                keyboardTypeGroup.setVisibility(View.VISIBLE);
                ((RadioButton) keyboardTypeGroup.getChildAt(0)).setChecked(true);
                keyboardView.setKeyBoardBean(keyBoardBeans.get(0));
            }
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
