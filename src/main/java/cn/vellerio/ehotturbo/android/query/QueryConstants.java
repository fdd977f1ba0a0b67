package cn.vellerio.ehotturbo.android.query;

/**
 * 查询类型. value is what eMyQueryDefn passes to the native SetQueryType: QUERY_ALL returns every
 * feature of the layer, DEFAULT_FILTER the features the where clause matches (every feature when no
 * where clause is set), QUERY_WHERE only the features the where clause (e.g. "SID=42") matches.
 */
public enum QueryConstants {
	QUERY_ALL(0),
	DEFAULT_FILTER(1),
	QUERY_WHERE(2);

	public final int value;

	QueryConstants(int value) {
		this.value = value;
	}
}
