/*
 * Maps Service objects to the SQLite table SERVICE through greenDAO's AbstractDao, keyed by a text
 * code id rather than a generated row id. The static createTable and dropTable methods build and
 * remove the schema. The base class calls bindValues to write an entity into a prepared statement,
 * and readKey and readEntity to turn cursor rows back into objects. Column order is shared by the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind positions and the cursor
 * offsets, so all four must change together.
 */
package com.pelmenix.exam.enterprise.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ServiceDao extends AbstractDao<Service, String> {

    public static final String TABLENAME = "SERVICE";

    /**
     * Each ordinal is the column's position after the offset passed to the read methods, and the
     * true flag marks SERVICE_CODE_ID as the primary key.
     */
    public static class Properties {
        public final static Property Service_code_id = new Property(0, String.class, "service_code_id", true, "SERVICE_CODE_ID");
        public final static Property Service_name = new Property(1, String.class, "service_name", false, "SERVICE_NAME");
        public final static Property Service_address = new Property(2, String.class, "service_address", false, "SERVICE_ADDRESS");
    };


    public ServiceDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS 'SERVICE' ...", so
        // calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SERVICE' (" +
                "'SERVICE_CODE_ID' TEXT PRIMARY KEY NOT NULL ," +
                "'SERVICE_NAME' TEXT," +
                "'SERVICE_ADDRESS' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Service entity) {
        // The statement is reused across entities, so it is cleared first; otherwise a null field
        // would keep the previous entity's value instead of binding as NULL.
        stmt.clearBindings();
 
        String service_code_id = entity.getService_code_id();
        // A null code id leaves slot 1 NULL, and the NOT NULL primary key rejects that row, so an
        // entity needs a code id before insert.
        if (service_code_id != null) {
            stmt.bindString(1, service_code_id);
        }
 
        String service_name = entity.getService_name();
        if (service_name != null) {
            stmt.bindString(2, service_name);
        }
 
        String service_address = entity.getService_address();
        if (service_address != null) {
            stmt.bindString(3, service_address);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3 the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Service readEntity(Cursor cursor, int offset) {
        // Builds a new Service in column order: code id, name, address. For example, offset 0
        // reads columns 0, 1 and 2, and an SQL NULL becomes a Java null.
        Service entity = new Service(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Service entity, int offset) {
        // Overwrites an existing instance in place, using the same column mapping as the overload
        // that constructs a new Service.
        entity.setService_code_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setService_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setService_address(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected String updateKeyAfterInsert(Service entity, long rowId) {
        // rowId is ignored because the key is the text code id the entity already carries.
        return entity.getService_code_id();
    }
    
    @Override
    public String getKey(Service entity) {
        if(entity != null) {
            return entity.getService_code_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
