/*
 * Stores fault-code records through one shared FaultCodeDao built on the helper from
 * ShUtils.getDbhelper(). Its static methods insert a record, list records with the ordering string
 * "time desc", or delete all records.
 */
package com.zalratia.parking.db;

import com.zalratia.parking.entity.FaultCodeEntity;
import com.zalratia.parking.utils.ShUtils;
import com.leaf.library.db.TemplateDAO;

import java.util.List;

/**
 * 故障码
 * 
 */
public class FaultCodeDao extends TemplateDAO<FaultCodeEntity, String> {
	private static FaultCodeDao instance;

	public FaultCodeDao() {
		super(ShUtils.getDbhelper());
	}

	/**
	 * Created on the first call and reused by every later call.
	 */
	private static FaultCodeDao getInstance() {
		if (instance == null) {
			instance = new FaultCodeDao();
		}
		return instance;
	}

	public static void addFaultCode(FaultCodeEntity code) {
		FaultCodeDao.getInstance().insert(code);
	}

	public static List<FaultCodeEntity> listFaultCodes() {
		return FaultCodeDao.getInstance().find(null, null, null, null, null,
				"time desc", null);
	}

	public static void clearFaultCodes() {
		FaultCodeDao.getInstance().deleteAll();
	}

}
