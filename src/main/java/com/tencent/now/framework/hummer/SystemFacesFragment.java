/*
 * Builds the faces panel in code as a seven-column GridView. Its adapter shows every SystemFaces
 * item, then one extra delete cell. A tap on a face is reported to the OnTachListener, and a tap
 * on the last cell calls InputAction.deleteText. The listener also hears when the view is created
 * and destroyed. Both setters must be called before the view is created to receive every call.
 */
package com.tencent.now.framework.hummer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.InputAction;
import com.tencent.nowgreenhand.R;

import java.util.List;

/**
 * The faces panel: a grid of the classic faces ("type" argument, 0 for classic) with a delete
 * key last. A face goes to the listener as item type 1 with its SFItem.
 */
public class SystemFacesFragment extends Fragment {

  /**
   * The only type this fragment passes to onItemSelected is 1, with an SFItem as the object.
   */
  public interface OnTachListener {
    void onItemSelected(int type, Object object);

    void onFacesOpened();

    void onFacesClosed();
  }

  private static final int COLUMNS = 7;

  private OnTachListener tachListener;
  private InputAction inputAction;

  public void setOnTachListener(OnTachListener listener) {
    this.tachListener = listener;
  }

  public void setInputAction(InputAction action) {
    this.inputAction = action;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // init returns at once when faces are already loaded, so the type only counts on first load;
    // with no arguments the type is 0.
    SystemFaces.init(getArguments() == null ? 0 : getArguments().getInt("type"));
    final List<SystemFaces.SFItem> faces = SystemFaces.getItems();
    // 44dp is converted to pixels once and used for the cell width, the cell height and the grid
    // height.
    final int cell = DeviceManager.dip2px(getContext(), 44);

    GridView grid = new GridView(getContext());
    grid.setNumColumns(COLUMNS);
    grid.setGravity(Gravity.CENTER);
    grid.setBackgroundColor(0xFFF7F7F7);
    // A grid that wraps its content would measure one row only.
    int rows = (faces.size() + 1 + COLUMNS - 1) / COLUMNS;
    // The extra cell counts toward the rows: 12 faces plus delete is 13 cells, and (13 + 6) / 7
    // gives 2 rows, so the height is 2 * cell.
    grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rows * cell));
    grid.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        // The extra position is the delete key.
        return faces.size() + 1;
      }

      @Override
      public Object getItem(int position) {
        // The delete cell has no item and returns null.
        return position < faces.size() ? faces.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Only new views get the cell size and scale type. The image is set on every call because
        // a recycled view may still show another face.
        if (view == null) {
          view = new ImageView(parent.getContext());
          view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
          view.setScaleType(ImageView.ScaleType.CENTER);
        }
        view.setImageResource(position < faces.size() ? faces.get(position).resId : R.drawable.hummer_face_delete);
        return view;
      }
    });
    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the face count map straight to faces; the last position is delete, which
        // works even without a tachListener.
        if (position < faces.size()) {
          if (tachListener != null) {
            tachListener.onItemSelected(1, faces.get(position));
          }
        } else if (inputAction != null) {
          inputAction.deleteText();
        }
      }
    });
    return grid;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (tachListener != null) {
      // Fires after the grid exists; the matching onFacesClosed comes before the view is torn
      // down.
      tachListener.onFacesOpened();
    }
  }

  @Override
  public void onDestroyView() {
    if (tachListener != null) {
      tachListener.onFacesClosed();
    }
    super.onDestroyView();
  }
}
