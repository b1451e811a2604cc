/*
 * Connects ForumReplyActivity to its views by id. The constructor sets the activity's mEditor to
 * the RichEditor and gives eleven views (back, reply, undo, redo, the four text styles, the two
 * colours and insert image) a debounced listener, each calling one method on the activity. Each of
 * those views is kept in a field so that unbind can clear its listener. Any missing id makes the
 * constructor throw, so the layout must contain all of them before binding.
 */
package sg.com.zalvelor.zalvelor.Forum.View.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.wasabeef.richeditor.RichEditor;

import sg.com.zalvelor.zalvelor.R;

/**
 * Binds ForumReplyActivity's editor and its toolbar's click handlers by id; unbind() reverses both.
 */
public class ForumReplyActivity_ViewBinding implements Unbinder {
  private ForumReplyActivity target;
  private View backBtnView;
  private View replyBtnView;
  private View actionUndoView;
  private View actionRedoView;
  private View actionBoldView;
  private View actionItalicView;
  private View actionStrikethroughView;
  private View actionUnderlineView;
  private View actionTxtColorView;
  private View actionBgColorView;
  private View insertImgView;

  /**
   * Binds against the activity's decor view, so the content view must already be set or the
   * required lookups throw.
   */
  public ForumReplyActivity_ViewBinding(ForumReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForumReplyActivity_ViewBinding(final ForumReplyActivity target, View source) {
    // Kept so unbind can find the activity, and it also marks whether unbind has run yet.
    this.target = target;

    // One local is reused for each lookup; the value that lasts is stored in a field.
    View view;
    // The text is only used in the exception thrown when R.id.editor is missing or is not a
    // RichEditor.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'clickBack'");
    backBtnView = view;
    // A debounced listener, so a quick double tap does not call the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // The reply action, clickReplyBtn, is bound in the same way as back.
    view = Utils.findRequiredView(source, R.id.reply_btn, "method 'clickReplyBtn'");
    replyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReplyBtn();
      }
    });
    // Undo and redo are bound in the same way and call the editor's history methods on the
    // activity.
    view = Utils.findRequiredView(source, R.id.action_undo, "method 'undo'");
    actionUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undo();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_redo, "method 'redo'");
    actionRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redo();
      }
    });
    // Each of the four text-style buttons calls its own method on the activity.
    view = Utils.findRequiredView(source, R.id.action_bold, "method 'bold'");
    actionBoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bold();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_italic, "method 'italic'");
    actionItalicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.italic();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_strikethrough, "method 'strikethrough'");
    actionStrikethroughView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.strikethrough();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_underline, "method 'underline'");
    actionUnderlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.underline();
      }
    });
    // Each colour button calls its own activity method, txtColor or bgColor.
    view = Utils.findRequiredView(source, R.id.action_txt_color, "method 'txtColor'");
    actionTxtColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bg_color, "method 'bgColor'");
    actionBgColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgColor();
      }
    });
    // Image insertion is bound last; a missing insert_img view still throws, after the other
    // listeners are already set.
    view = Utils.findRequiredView(source, R.id.insert_img, "method 'insertImage'");
    insertImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertImage();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared so the rest of the method can still
    // reach the activity.
    ForumReplyActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's reference to the editor, so code running after unbind sees null.
    target.mEditor = null;

    // Clearing each listener stops the views from keeping the activity alive through the anonymous
    // listeners, and nulling the field drops this object's hold on the view.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    replyBtnView.setOnClickListener(null);
    replyBtnView = null;
    actionUndoView.setOnClickListener(null);
    actionUndoView = null;
    actionRedoView.setOnClickListener(null);
    actionRedoView = null;
    actionBoldView.setOnClickListener(null);
    actionBoldView = null;
    actionItalicView.setOnClickListener(null);
    actionItalicView = null;
    actionStrikethroughView.setOnClickListener(null);
    actionStrikethroughView = null;
    actionUnderlineView.setOnClickListener(null);
    actionUnderlineView = null;
    actionTxtColorView.setOnClickListener(null);
    actionTxtColorView = null;
    actionBgColorView.setOnClickListener(null);
    actionBgColorView = null;
    // Unbinding runs in the same order as binding, so insert_img is the last view cleared.
    insertImgView.setOnClickListener(null);
    insertImgView = null;
  }
}
