/*
 * Keeps one process-wide holder that lazily builds the BookDataSource as a ProviderDao over its
 * Context's ContentResolver; every getInstance call swaps in the newest Context.
 */
package com.zendanor.client.android.bsa.database;

import android.content.Context;

import com.zendanor.client.android.bsa.db.ProviderDao;

public class DataSourceHolder {
	private BookDataSource dataSource;
	private Context context;
	private static DataSourceHolder instance;
	
	private DataSourceHolder(Context context) {
		super();
		this.context = context;
	}
	
	public static DataSourceHolder getInstance(Context context) {
		if(instance == null) {
			instance = new DataSourceHolder(context );
		}else {
			instance.setContext(context);
		}
		return instance;
	}
	
	public BookDataSource getDataSource() { 
		if(dataSource == null) {
			try {
				// A constructor failure is swallowed and dataSource stays null, so this call
				// returns null and the next call tries again.
				dataSource = new ProviderDao(context.getContentResolver());
			}catch(Exception e) {
			}
			
		}
		return dataSource;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
