package com.braletor.eagle.base.utils;
// PLACEHOLDER: to be replaced by the real class
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.braletor.eagle.base.callbacks.OnMenuClickListener;
import com.braletor.eagle.base.model.RightMenu;
import java.util.List;
public class ActionBarUtil {
    public static ActionBarUtil getInstance(AppCompatActivity activity) { return new ActionBarUtil(); }
    public void initActionBar() { }
    public void setBackground(String color) { }
    public void setTitle(String title) { }
    public void setTitle(int stringId, int sizeId, int colorId) { }
    public void setBackIcon(int stringId, int sizeId, int colorId) { }
    public void setBackIcon(String string, int size, String color) { }
    public void setRightMenu(RightMenu rightMenu, OnMenuClickListener listener) { }
    public void setRightMenu(List<RightMenu> list, OnMenuClickListener listener) { }
    public void hideActionBar() { }
    public void showActionBar() { }
    public void showAllRightMenus() { }
    public void hideAllRightMenus() { }
    public View getActionBarRootView() { return null; }
}
