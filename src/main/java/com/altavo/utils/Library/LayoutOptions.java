/*
 * Sets the size, margins and padding of an Android view from code through a chained builder. use
 * discards the previous builder and returns a fresh one with the shared log cleared. setTarget
 * must come next: it records the view and classifies both it and its parent, and the sizing and
 * margin methods pick which LayoutParams class to edit from that parent type. Each step wraps its
 * work in a try block, so a failure prints a stack trace, appends an error note to the static
 * resultLog and still returns the builder for the next call; setPrintLog prints the log gathered
 * since use.
 */
package com.altavo.utils.Library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

//############################################################
// ## LayoutOptions
//############################################################
// [Feature]
//      Programmatically Set location and size of the View.
/////////////////////////////////////////////////////////////////

public class LayoutOptions
{
    /**
     * Only one builder exists at a time, and use replaces it on every call.
     */
    private static LayoutOptions option = null;
    public static LayoutOptions use()
    {
        if (option != null)
        {
            // Clearing the old builder first resets the static log, so each chain reports only its
            // own steps.
            option.remove();
            option = null;
        }

        if (option == null)
        {
            option = new LayoutOptions();
        }
        return option;
    }

    /**
     * Static, so shared by every instance; each step appends a fragment such as ", size :
     * width(100.0) height(-2.0)".
     */
    private static String resultLog = "";
    private void remove()
    {
        this.currentType = null;
        this.parentType = null;
        this.currentView = null;
        // Only the log needs resetting for the next chain; the instance itself is dropped by use
        // right after.
        resultLog = "";
    }

    /**
     * Tags that decide which LayoutParams subclass to cast to or create; View is the fallback for
     * anything unmatched.
     */
    private static enum TYPE
    {
        LinearLayout, FrameLayout, RelativeLayout, ImageView, ImageButton, Button, ScrollView, View, GridView, GridLayout
    }
    /**
     * Both tags and the view stay null until setTarget runs, which sends later steps to their
     * generic branches or into a caught exception.
     */
    private TYPE currentType = null;
    private TYPE parentType = null;
    private View currentView = null;
    /**
     * Classifies the view by the first instanceof test that matches, in the order written, so a
     * class extending several listed classes gets the earliest tag; a null view matches nothing
     * and is tagged View.
     */
    private static TYPE currentView(View v)
    {
        TYPE type = null;
        try
        {
            if (v instanceof RelativeLayout)
            {
                resultLog += " current : RelativeLayout";
                type = TYPE.RelativeLayout;
            }
            else if (v instanceof LinearLayout)
            {
                resultLog += " current : LinearLayout";
                type = TYPE.LinearLayout;
            }
            else if (v instanceof FrameLayout)
            {
                resultLog += " current : FrameLayout";
                type = TYPE.FrameLayout;
            }
            else if (v instanceof ImageView)
            {
                resultLog += " current : ImageView";
                type = TYPE.ImageView;
            }
            else if (v instanceof ImageButton)
            {
                resultLog += " current : ImageButton";
                type = TYPE.ImageButton;
            }
            else if (v instanceof Button)
            {
                resultLog += " current : Button";
                type = TYPE.Button;
            }
            else if (v instanceof ScrollView)
            {
                resultLog += " current : ScrollView";
                type = TYPE.ScrollView;
            }
            else if (v instanceof GridView)
            {
                resultLog += " current : GridView";
                type = TYPE.GridView;
            }
            else if (v instanceof GridLayout)
            {
                resultLog += " current : GridLayout";
                type = TYPE.GridLayout;
            }
            else
            {
                resultLog += " current : View";
                type = TYPE.View;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += " current : error";
        }
        return type;
    }
    /**
     * Classifies the view's parent with the same ordered tests; a view with no parent is tagged
     * View, while a null view throws inside the try, logs an error and yields null.
     */
    private static TYPE parentView(View v)
    {
        TYPE type = null;
        try
        {
            if (v.getParent() instanceof RelativeLayout)
            {
                resultLog += ", parent : RelativeLayout";
                type = TYPE.RelativeLayout;
            }
            else if (v.getParent() instanceof LinearLayout)
            {
                resultLog += ", parent : LinearLayout";
                type = TYPE.LinearLayout;
            }
            else if (v.getParent() instanceof FrameLayout)
            {
                resultLog += ", parent : FrameLayout";
                type = TYPE.FrameLayout;
            }
            else if (v.getParent() instanceof ImageView)
            {
                resultLog += ", parent : ImageView";
                type = TYPE.ImageView;
            }
            else if (v.getParent() instanceof ImageButton)
            {
                resultLog += ", parent : ImageButton";
                type = TYPE.ImageButton;
            }
            else if (v.getParent() instanceof Button)
            {
                resultLog += ", parent : Button";
                type = TYPE.Button;
            }
            else if (v.getParent() instanceof ScrollView)
            {
                resultLog += ", parent : ScrollView";
                type = TYPE.ScrollView;
            }
            else if (v.getParent() instanceof GridView)
            {
                resultLog += ", parent : GridView";
                type = TYPE.GridView;
            }
            else if (v.getParent() instanceof GridLayout)
            {
                resultLog += ", parent : GridLayout";
                type = TYPE.GridLayout;
            }
            else
            {
                resultLog += ", parent : View";
                type = TYPE.View;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += ", parent : error";
        }
        return type;
    }

    /**
     * Prints the log without clearing it and returns nothing, so it must be the last call in a
     * chain.
     */
    public void setPrintLog()
    {
        System.out.println("[LayoutOptions]" + resultLog);
    }

    /**
     * Must precede the other setters, since they read currentView and parentType; the helper calls
     * catch their own exceptions, so the classification is always stored even when it failed.
     */
    public LayoutOptions setTarget(View v)
    {
        try
        {
            this.currentView = v;
            this.currentType = currentView(v);
            this.parentType = parentView(v);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += ", build : error";
        }
        return this;
    }
    /**
     * The position values only feed the log; for a RelativeLayout parent the view's existing
     * params gain the CENTER_VERTICAL rule, and for any other parent the log notes that the
     * position can not be modified.
     */
    public LayoutOptions setRlyPosition(int... position)
    {
        try
        {
            if (parentType == TYPE.RelativeLayout)
            {
                RelativeLayout.LayoutParams rp = (android.widget.RelativeLayout.LayoutParams) currentView.getLayoutParams();
                rp.addRule(RelativeLayout.CENTER_VERTICAL);
                // Setting the params back makes the view request a new layout; a view with no
                // params throws at addRule and the error is logged.
                currentView.setLayoutParams(rp);
            }
            else
            {
                resultLog += ", position : can not modify";
            }

            String result = "";
            for (int pos : position)
            {
                // Example: positions 10 and 20 log ", position : (10 , 20 , )".
                result += pos + " , ";
            }
            resultLog += ", position : (" + result + ")";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += ", position : error";
        }
        return this;
    }
    /**
     * Branches on the parent type because each parent expects its own LayoutParams subclass; -1
     * and -2 select MATCH_PARENT and WRAP_CONTENT, and any other value is truncated to whole
     * pixels, so 120.7 becomes 120.
     */
    public LayoutOptions setSize(float width, float height)
    {
        try
        {
            if (parentType == TYPE.LinearLayout)
            {
                // Edits the params the view already holds; if getLayoutParams returns null, the
                // field write throws and ", size : error" is logged instead of the size.
                LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) currentView.getLayoutParams();
                if (width == -1)
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    lp.width = (int) width;

                if (height == -1)
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else

                    lp.height = (int) height;
                // Writing the fields alone does not trigger a re-layout; setting the params back
                // does.
                currentView.setLayoutParams(lp);
            }
            else if (parentType == TYPE.RelativeLayout)
            {
                // Same in-place edit for a RelativeLayout parent, which keeps any rules and
                // margins already on the params.
                RelativeLayout.LayoutParams rp = (android.widget.RelativeLayout.LayoutParams) currentView.getLayoutParams();
                if (width == -1)
                    rp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    rp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    rp.width = (int) width;

                if (height == -1)
                    rp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    rp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    rp.height = (int) height;
                currentView.setLayoutParams(rp);
            }
            else if (parentType == TYPE.FrameLayout)
            {
                FrameLayout.LayoutParams fp = (android.widget.FrameLayout.LayoutParams) currentView.getLayoutParams();
                if (width == -1)
                    fp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    fp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    fp.width = (int) width;

                if (height == -1)
                    fp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    fp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    fp.height = (int) height;
                currentView.setLayoutParams(fp);
            }
            else if (parentType == TYPE.ScrollView)
            {
                // ScrollView's nested LayoutParams name resolves to FrameLayout.LayoutParams,
                // hence the FrameLayout cast.
                ScrollView.LayoutParams sp = (android.widget.FrameLayout.LayoutParams) currentView.getLayoutParams();
                if (width == -1)
                    sp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    sp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    sp.width = (int) width;

                if (height == -1)
                    sp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    sp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    sp.height = (int) height;
                currentView.setLayoutParams(sp);
            }
            else if (parentType == TYPE.GridView)
            {
                // GridView children carry AbsListView params, which is the class
                // GridView.LayoutParams names here.
                GridView.LayoutParams gp = (android.widget.AbsListView.LayoutParams) currentView.getLayoutParams();
                if (width == -1)
                    gp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    gp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    gp.width = (int) width;

                if (height == -1)
                    gp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    gp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    gp.height = (int) height;
                currentView.setLayoutParams(gp);
            }
            else if (parentType == TYPE.GridLayout)
            {
            }
            else
            {
                // Every remaining parent, including View for a parentless view and null when
                // classification failed, gets the base width and height fields edited.
                ViewGroup.LayoutParams vp = currentView.getLayoutParams();
                if (width == -1)
                    vp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    vp.width = (int) width;

                if (height == -1)
                    vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    vp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                    vp.height = (int) height;
                currentView.setLayoutParams(vp);
            }
            // Logged for every branch, including a GridLayout parent where nothing changed, so the
            // log shows the requested values rather than the applied ones.
            resultLog += ", size : width(" + width + ") height(" + height + ")";
        }
        catch (Exception e)
        {
            resultLog += ", size : error";
            e.printStackTrace();
        }
        return this;
    }
    private ViewGroup.LayoutParams newParams(int width, int height)
    {
        // Chooses by parentType, not currentType; a ScrollView parent gets FrameLayout params,
        // matching the cast used in setSize.
        if (parentType == TYPE.LinearLayout)
            return new LinearLayout.LayoutParams(width, height);
        else if (parentType == TYPE.RelativeLayout)
            return new RelativeLayout.LayoutParams(width, height);
        else if (parentType == TYPE.FrameLayout || parentType == TYPE.ScrollView)
            return new FrameLayout.LayoutParams(width, height);
        return new ViewGroup.LayoutParams(width, height);
    }
    /**
     * Replaces the view's params with new params of the parent's type instead of editing them, so
     * margins and rules it had are dropped. This works for views without params; other parents
     * get plain ViewGroup.LayoutParams.
     */
    public LayoutOptions setSizeNewObject(float width, float height)
    {
        try
        {
            // The branches differ only in variable names; all three build the same params.
            if (currentType == TYPE.LinearLayout)
            {
                // The framework constants are -1 and -2, so the sentinel values pass through
                // unchanged, and other widths are truncated by the int cast below, so 300.9
                // becomes 300.
                if (width == -1)
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (height == -1)
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // A new object, so the previous params, and whatever the parent had stored in
                // them, are replaced whole.
                ViewGroup.LayoutParams lp = newParams((int) width, (int) height);
                currentView.setLayoutParams(lp);
            }
            else if (currentType == TYPE.RelativeLayout)
            {
                if (width == -1)
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (height == -1)
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ViewGroup.LayoutParams rp = newParams((int) width, (int) height);
                currentView.setLayoutParams(rp);
            }
            else
            {
                if (width == -1)
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (width == -2)
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (height == -1)
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                else if (height == -2)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;

                ViewGroup.LayoutParams vp = newParams((int) width, (int) height);
                currentView.setLayoutParams(vp);
            }
            // Logs the float values, so 300.9 still appears as 300.9 although 300 was applied, and
            // -1 appears as -1.0.
            resultLog += ", newsize : width(" + width + ") height(" + height + ")";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += ", newsize : error";
        }
        return this;
    }
    /**
     * Like setSize, picks the params class from the parent type and edits margins in place; each
     * value is truncated to pixels, so 8.6 becomes 8.
     */
    public LayoutOptions setMargin(float left, float top, float right, float bottom)
    {
        try
        {
            if (parentType == TYPE.LinearLayout)
            {
                LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) currentView.getLayoutParams();
                // The view must already hold params of this class; null params throw here and ",
                // margin : error" is logged.
                lp.setMargins((int) left, (int) top, (int) right, (int) bottom);
                currentView.setLayoutParams(lp);
            }
            else if (parentType == TYPE.RelativeLayout)
            {
                RelativeLayout.LayoutParams rp = (android.widget.RelativeLayout.LayoutParams) currentView.getLayoutParams();
                rp.setMargins((int) left, (int) top, (int) right, (int) bottom);
                currentView.setLayoutParams(rp);
            }
            else if (parentType == TYPE.FrameLayout)
            {
                FrameLayout.LayoutParams fp = (android.widget.FrameLayout.LayoutParams) currentView.getLayoutParams();
                fp.setMargins((int) left, (int) top, (int) right, (int) bottom);
                currentView.setLayoutParams(fp);
            }
            else if (parentType == TYPE.ScrollView)
            {
                // Cast to FrameLayout params for the same reason as in setSize.
                ScrollView.LayoutParams sp = (android.widget.FrameLayout.LayoutParams) currentView.getLayoutParams();
                sp.setMargins((int) left, (int) top, (int) right, (int) bottom);
                currentView.setLayoutParams(sp);
            }
            else if (parentType == TYPE.GridLayout)
            {
            }
            else
            {
                // Parents not handled above, such as a plain View, a GridView or a failed
                // classification, get only a console message and no error in the log.
                System.out.println("LayoutOptions : margin : can not modify");
            }
            // Appended after every branch, including the GridLayout and unsupported cases, so the
            // log records the request even when no margin was set.
            resultLog += ", margin : left(" + left + ") top(" + top + ") right(" + right + ") bottom(" + bottom + ")";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += ", margin : error";
        }
        return this;
    }
    /**
     * Padding belongs to the view itself, so no parent type check is needed; it only needs
     * setTarget to have stored a non-null view, or it logs ", padding : error".
     */
    public LayoutOptions setPadding(float left, float top, float right, float bottom)
    {
        try
        {
            // Values are truncated, so 4.9 applies as 4 pixels while the log below shows 4.9.
            currentView.setPadding((int) left, (int) top, (int) right, (int) bottom);
            resultLog += ", padding : left(" + left + ") top(" + top + ") right(" + right + ") bottom(" + bottom + ")";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resultLog += ", padding : error";
        }
        return this;
    }
}
