package com.zenlabex.jp.bmc.p2jivc.generic.ui.dialog;

import com.zenlabex.jp.bmc.p2jivc.fatalerror.FatalErrorHandler;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 進捗ダイアログの抽象クラスです。
 * 
 */
abstract public class AbstractProgressDialog extends JDialog {
	
	/**
	 * 通常の状態です。
	 */
	public static final int NORMAL = 0;
	
	/**
	 * 完了した状態です。
	 */
	public static final int FINISHED = 1;
	
	/**
	 * キャンセルボタンが押されキャンセルされた状態です。
	 */
	public static final int CANCELED = 2;
	
	String title = "Progress window";
	int status = NORMAL;
	Vector listeners = new Vector();
	private Frame parent;

	/**
	 * 通常のデフォルトコンストラクタですが、コンポーネントの初期化をしないので直接呼んではいけません。
	 */
	protected AbstractProgressDialog() {
		// Reaching this constructor is treated as a fatal error. The assert fires only when
		// assertions are enabled; otherwise only the handler reports it.
		assert false;
		FatalErrorHandler.show(I18N.getI18NMessage("GeneralFatalSwError"));
	}

	/**
	 * 進捗ダイアログのコンストラクタです。
	 * 
	 * @param parent 親フレーム
	 * @param modal true:モーダルなダイアログ
	 * @param title 進捗ダイアログの表題
	 */
	protected AbstractProgressDialog(Frame parent, boolean modal, String title) {
		super(parent, modal);
		this.title = title;
		this.parent = parent;
	}
	
	/**
	 * 進捗状態を伝えるリスナです。
	 * 
	 */
	public interface StatusListener {
		
		/**
		 * 進捗ダイアログの状態を伝えます。
		 * 
		 * @param newStatus {@link #NORMAL} or {@link #FINISHED} or {@link #CANCELED}
		 */
		void statusChanged(int newStatus);
		
	}
	
	/**
	 * 進捗ダイアログの状態を変更します。
	 * 
	 * @param newStatus {@link #NORMAL} or {@link #FINISHED} or {@link #CANCELED}
	 */
	void setNewStatus(int newStatus) {
		int old = status;
		status = newStatus;
		// Listeners hear only real changes, so repeated calls with the same status send nothing.
		// The status is stored first so that getStatus inside a listener returns the new value.
		if (old != newStatus) {
			// Listeners run on the caller's thread. The Vector iterator is fail-fast, so adding or
			// removing a listener from inside statusChanged throws
			// ConcurrentModificationException.
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				StatusListener lis = (StatusListener) ite.next();
				lis.statusChanged(newStatus);
			}
		}
	}
	
	/**
	 * このダイアログの表示位置を親フレームの中央にします。
	 */
	void centerDialog() {
		if (null != parent) {
			Dimension parentDimension = parent.getSize();
			Dimension myDimension = getSize();
			int x = 0;
			int y = 0;
			// A dialog wider or taller than its parent is pinned to the parent's edge instead of
			// getting a negative offset. For example, a parent 800 wide and a dialog 300 wide give
			// x = 250.
			if (parentDimension.width > myDimension.width) {
				x = (parentDimension.width - myDimension.width) / 2;
			} else {
				x = 0;
			}
			if (parentDimension.height > myDimension.height) {
				y = (parentDimension.height - myDimension.height) / 2;
			} else {
				y = 0;
			}
			setLocation(parent.getX() + x , parent.getY() + y);
		}
	}
	
	/**
	 * このダイアログの進捗状態を返します。
	 * 
	 * @return {@link #NORMAL} or {@link #FINISHED} or {@link #CANCELED}
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * 進捗ダイアログの進捗状態を受け取るリスナを追加します。
	 * 
	 * @param listener 追加するリスナ
	 */
	public void addListener(StatusListener listener) {
		// With assertions disabled, a null listener is silently ignored.
		assert null != listener;
		if (null == listener) {
			return;
		}
		listeners.add(listener);
	}
	
	/**
	 * 進捗ダイアログの進捗状態を受け取るリスナを削除します。
	 * 
	 * @param listener 削除するリスナ
	 */
	public void removeListener(StatusListener listener) {
		assert null != listener;
		if (null == listener) {
			return;
		}		
		listeners.remove(listener);
	}
	
	/**
	 * 進捗ダイアログを閉じます。
	 */
	public void close() {
		// Calls from other threads are queued, so the dialog may still be visible when close
		// returns.
		if (SwingUtilities.isEventDispatchThread()) {
			setVisible(false);
			dispose();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setVisible(false);
					dispose();
				}
			});
		}	
	}
	
	/**
	 * 進捗ダイアログのタイトルを設定します。
	 * @param title タイトル文字列
	 */
	public void setWindowTitle(String title) {
		assert null != title;

		if (title == null) {
			return;
		}
		
		// The field is stored before queueing. The queued task reads the field, so when several
		// calls are queued the latest title wins.
		this.title = title;
		
		if (SwingUtilities.isEventDispatchThread()) {
			setTitle(title);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setTitle(AbstractProgressDialog.this.title);
				}
			});
		}
	}
	
	/**
	 * 進捗ダイアログの説明文字列を設定します。
	 * 
	 * @param description 説明文字列
	 */
	public abstract void setDescription(String description);
	
	/**
	 * 進捗ダイアログの進捗状態を設定します。<br>
	 * value の値は 最小値 min と 最大値 max の間(min<=value<=max)の値である必要があります。
	 * 
	 * @param value 設定する進捗状態の値
	 */
	public abstract void setValue(int value);
	
}
