/*
 * Wraps a native theme clause given as a handle. setVisible sends 1 or 0. addClauseDefn passes
 * another native definition's handle and reports true only when the native call returns 1.
 */
package cn.vellerio.ehotturbo.android;

public class eMyThemeClause
{	
	static { System.loadLibrary("emygis3d-jni"); }
	
	private native int AddClauseDefn(int hanlde, int clauseDefn);
	private native void SetVisible(int hanlde, int visible);
	
	private int handle = 0;
		
	public eMyThemeClause(int handle)
	{
		this.handle = handle;
	}
	
	public void setVisible(boolean visible)
	{
		if(visible){
			SetVisible(handle, 1);
		}else{
			SetVisible(handle, 0);
		}
	}
	
	public boolean addClauseDefn(eMyClauseDefn clauseDefn)
	{
		int result = AddClauseDefn(handle, clauseDefn.getHandle());
		if(1 == result) {
			return true;
		} else {
			return false;
		}
	}
}
