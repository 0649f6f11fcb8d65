/*
 * Shows a progress spinner or a success or failure icon above a text line, all inflated from
 * view_daisy. Callers switch between the states with the show methods.
 */
package com.torsaria.cmyx.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsaria.cmyx.R;

public class LoadingView extends LinearLayout {
    private Context context;
    private ProgressBar progressBar;
    private ImageView iv;
    private TextView tv;


    public LoadingView(Context context) {
        // Every constructor chains to the three-argument one, so init runs exactly once whichever
        // is used.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
         init();
    }

    private void init() {
        // With attachToRoot true, the layout's children are added to this view, so findViewById on
        // either view finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_daisy, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tv = (TextView) findViewById(R.id.tv);
        iv = (ImageView) findViewById(R.id.iv);
    }

    public void showLoading(){
        // The icon is hidden, but its image is left as it was, so success or fail must set the
        // picture again before showing it.
        iv.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showSuccess(){
        iv.setImageResource(R.mipmap.load_success);
        iv.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }
    public void showFail(){
        iv.setImageResource(R.mipmap.load_fail);
        iv.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void setText(String string){
        tv.setText(string);
    }

    public void setText(int id){
        tv.setText(id);
    }
}
