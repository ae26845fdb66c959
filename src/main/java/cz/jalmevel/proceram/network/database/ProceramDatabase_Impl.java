/*
 * Defines the SQLite schema of eight entity tables through Room, checks an existing database
 * against that schema after migrations, and hands out one lazily created DAO per entity type. Room
 * calls createOpenHelper once to build the open helper; its delegate creates, drops and validates
 * tables and forwards create and open events to any registered callbacks.
 * createInvalidationTracker and clearAllTables both work on the same eight table names used in the
 * CREATE statements. Each DAO getter builds its implementation on first use, passing this
 * database, and caches it in a volatile field shared by all threads.
 */
package cz.jalmevel.proceram.network.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database whose schema and DAO set must stay in step with the abstract ProceramDatabase;
 * a table added to one statement list but not the others would be created yet never validated,
 * tracked or cleared.
 */
public class ProceramDatabase_Impl extends ProceramDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets the unlocked null check
   * in the getter see an instance another thread published under the lock.
   */
  private volatile ICommodityDao _iCommodityDao;

  private volatile ICommodityPartnerDao _iCommodityPartnerDao;

  private volatile ICuriosityDao _iCuriosityDao;

  private volatile IPartnerDao _iPartnerDao;

  private volatile IBoxDao _iBoxDao;

  private volatile ITagDao _iTagDao;

  private volatile IZoneDao _iZoneDao;

  private volatile IProceramMapDao _iProceramMapDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 9 is the schema version, and the first hash string is the same one
    // createAllTables writes into room_master_table, so a database created here passes the
    // helper's identity check when it is opened again.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes re-running this harmless on a database that already has the table;
        // no table declares foreign keys, so nothing checks that ids such as commodity_id or
        // partner_id point at existing rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommodityPartner` (`commodityPartnerId` INTEGER PRIMARY KEY AUTOINCREMENT, `commodity_id` INTEGER NOT NULL, `partner_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Commodity` (`commodity_id` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`commodity_id`))");
        // Curiosity's reference and detail columns are all nullable; only curiosity_id is NOT
        // NULL, and it is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Curiosity` (`curiosity_id` INTEGER NOT NULL, `partner_id` INTEGER, `commodity_id` INTEGER, `zone_id` INTEGER, `title` TEXT, `img_url` TEXT, `thumb_url` TEXT, `priority` INTEGER, `showed_date` INTEGER, PRIMARY KEY(`curiosity_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Partner` (`partner_id` INTEGER NOT NULL, `zone_id` INTEGER, `title` TEXT, `logo_url` TEXT, PRIMARY KEY(`partner_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tag` (`tag_id` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`tag_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Box` (`box_id` INTEGER NOT NULL, `partner_id` INTEGER, `commodity_id` INTEGER, `zone_id` INTEGER, `title` TEXT, `logo_url` TEXT, `img_url` TEXT, `showed_date` INTEGER, PRIMARY KEY(`box_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Zone` (`zone_id` INTEGER NOT NULL, `partner_id` INTEGER, `location_polygon` TEXT, `postpone_second` INTEGER, PRIMARY KEY(`zone_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProceramMap` (`map_id` INTEGER NOT NULL, `map_url` TEXT, PRIMARY KEY(`map_id`))");
        // INSERT OR REPLACE keeps a single row at id 42, so running createAllTables again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0cf58699c71e5be2d56947029b46f84c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the eight entity tables are dropped; room_master_table survives and is overwritten
        // by createAllTables afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `CommodityPartner`");
        _db.execSQL("DROP TABLE IF EXISTS `Commodity`");
        _db.execSQL("DROP TABLE IF EXISTS `Curiosity`");
        _db.execSQL("DROP TABLE IF EXISTS `Partner`");
        _db.execSQL("DROP TABLE IF EXISTS `Tag`");
        _db.execSQL("DROP TABLE IF EXISTS `Box`");
        _db.execSQL("DROP TABLE IF EXISTS `Zone`");
        _db.execSQL("DROP TABLE IF EXISTS `ProceramMap`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the null check keeps creation
        // from throwing in that case.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // a callback that queries through this database finds it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Every expected column takes name, SQL type, not-null flag and primary-key position. For
        // example, commodityPartnerId is (INTEGER, nullable, position 1) because its CREATE
        // statement uses INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. The expected
        // TableInfo is compared with what TableInfo.read finds in the database.
        final HashMap<String, TableInfo.Column> _columnsCommodityPartner = new HashMap<String, TableInfo.Column>(3);
        _columnsCommodityPartner.put("commodityPartnerId", new TableInfo.Column("commodityPartnerId", "INTEGER", false, 1));
        _columnsCommodityPartner.put("commodity_id", new TableInfo.Column("commodity_id", "INTEGER", true, 0));
        _columnsCommodityPartner.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommodityPartner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommodityPartner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommodityPartner = new TableInfo("CommodityPartner", _columnsCommodityPartner, _foreignKeysCommodityPartner, _indicesCommodityPartner);
        final TableInfo _existingCommodityPartner = TableInfo.read(_db, "CommodityPartner");
        // The first table that differs throws, so tables checked after it are not compared in that
        // run; the message prints both the expected and the found structure for debugging.
        if (!_infoCommodityPartner.equals(_existingCommodityPartner)) {
          throw new IllegalStateException("Migration didn't properly handle CommodityPartner(cz.jalmevel.proceram.network.model.CommodityPartner).\n"
                  + " Expected:\n" + _infoCommodityPartner + "\n"
                  + " Found:\n" + _existingCommodityPartner);
        }
        // Commodity expects commodity_id as the non-null key at position 1 and a nullable title,
        // matching its CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsCommodity = new HashMap<String, TableInfo.Column>(2);
        _columnsCommodity.put("commodity_id", new TableInfo.Column("commodity_id", "INTEGER", true, 1));
        _columnsCommodity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommodity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommodity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommodity = new TableInfo("Commodity", _columnsCommodity, _foreignKeysCommodity, _indicesCommodity);
        final TableInfo _existingCommodity = TableInfo.read(_db, "Commodity");
        if (!_infoCommodity.equals(_existingCommodity)) {
          throw new IllegalStateException("Migration didn't properly handle Commodity(cz.jalmevel.proceram.network.model.Commodity).\n"
                  + " Expected:\n" + _infoCommodity + "\n"
                  + " Found:\n" + _existingCommodity);
        }
        // The initial capacity 9 equals the nine Curiosity columns put into the map below.
        final HashMap<String, TableInfo.Column> _columnsCuriosity = new HashMap<String, TableInfo.Column>(9);
        _columnsCuriosity.put("curiosity_id", new TableInfo.Column("curiosity_id", "INTEGER", true, 1));
        _columnsCuriosity.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", false, 0));
        _columnsCuriosity.put("commodity_id", new TableInfo.Column("commodity_id", "INTEGER", false, 0));
        _columnsCuriosity.put("zone_id", new TableInfo.Column("zone_id", "INTEGER", false, 0));
        _columnsCuriosity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCuriosity.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
        _columnsCuriosity.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0));
        _columnsCuriosity.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0));
        _columnsCuriosity.put("showed_date", new TableInfo.Column("showed_date", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCuriosity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCuriosity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCuriosity = new TableInfo("Curiosity", _columnsCuriosity, _foreignKeysCuriosity, _indicesCuriosity);
        final TableInfo _existingCuriosity = TableInfo.read(_db, "Curiosity");
        if (!_infoCuriosity.equals(_existingCuriosity)) {
          throw new IllegalStateException("Migration didn't properly handle Curiosity(cz.jalmevel.proceram.network.model.Curiosity).\n"
                  + " Expected:\n" + _infoCuriosity + "\n"
                  + " Found:\n" + _existingCuriosity);
        }
        // Partner, Zone and Box repeat the same rule as the CREATE statements: only the id key is
        // not null, every other column accepts null.
        final HashMap<String, TableInfo.Column> _columnsPartner = new HashMap<String, TableInfo.Column>(4);
        _columnsPartner.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", true, 1));
        _columnsPartner.put("zone_id", new TableInfo.Column("zone_id", "INTEGER", false, 0));
        _columnsPartner.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPartner.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPartner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPartner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartner = new TableInfo("Partner", _columnsPartner, _foreignKeysPartner, _indicesPartner);
        final TableInfo _existingPartner = TableInfo.read(_db, "Partner");
        if (!_infoPartner.equals(_existingPartner)) {
          throw new IllegalStateException("Migration didn't properly handle Partner(cz.jalmevel.proceram.network.model.Partner).\n"
                  + " Expected:\n" + _infoPartner + "\n"
                  + " Found:\n" + _existingPartner);
        }
        // An empty foreign-key set and an empty index set are expected, so an index added to Tag
        // during a migration would also fail validation.
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(2);
        _columnsTag.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 1));
        _columnsTag.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTag = new TableInfo("Tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(_db, "Tag");
        if (!_infoTag.equals(_existingTag)) {
          throw new IllegalStateException("Migration didn't properly handle Tag(cz.jalmevel.proceram.network.model.Tag).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // Box has eight columns; adding one to the CREATE statement without adding it here would
        // make any migrated database fail this check.
        final HashMap<String, TableInfo.Column> _columnsBox = new HashMap<String, TableInfo.Column>(8);
        _columnsBox.put("box_id", new TableInfo.Column("box_id", "INTEGER", true, 1));
        _columnsBox.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", false, 0));
        _columnsBox.put("commodity_id", new TableInfo.Column("commodity_id", "INTEGER", false, 0));
        _columnsBox.put("zone_id", new TableInfo.Column("zone_id", "INTEGER", false, 0));
        _columnsBox.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsBox.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0));
        _columnsBox.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
        _columnsBox.put("showed_date", new TableInfo.Column("showed_date", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBox = new TableInfo("Box", _columnsBox, _foreignKeysBox, _indicesBox);
        final TableInfo _existingBox = TableInfo.read(_db, "Box");
        if (!_infoBox.equals(_existingBox)) {
          throw new IllegalStateException("Migration didn't properly handle Box(cz.jalmevel.proceram.network.model.Box).\n"
                  + " Expected:\n" + _infoBox + "\n"
                  + " Found:\n" + _existingBox);
        }
        final HashMap<String, TableInfo.Column> _columnsZone = new HashMap<String, TableInfo.Column>(4);
        _columnsZone.put("zone_id", new TableInfo.Column("zone_id", "INTEGER", true, 1));
        _columnsZone.put("partner_id", new TableInfo.Column("partner_id", "INTEGER", false, 0));
        _columnsZone.put("location_polygon", new TableInfo.Column("location_polygon", "TEXT", false, 0));
        _columnsZone.put("postpone_second", new TableInfo.Column("postpone_second", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZone = new TableInfo("Zone", _columnsZone, _foreignKeysZone, _indicesZone);
        final TableInfo _existingZone = TableInfo.read(_db, "Zone");
        if (!_infoZone.equals(_existingZone)) {
          throw new IllegalStateException("Migration didn't properly handle Zone(cz.jalmevel.proceram.network.model.Zone).\n"
                  + " Expected:\n" + _infoZone + "\n"
                  + " Found:\n" + _existingZone);
        }
        // ProceramMap is the last table checked; passing it means all eight tables matched.
        final HashMap<String, TableInfo.Column> _columnsProceramMap = new HashMap<String, TableInfo.Column>(2);
        _columnsProceramMap.put("map_id", new TableInfo.Column("map_id", "INTEGER", true, 1));
        _columnsProceramMap.put("map_url", new TableInfo.Column("map_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProceramMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProceramMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProceramMap = new TableInfo("ProceramMap", _columnsProceramMap, _foreignKeysProceramMap, _indicesProceramMap);
        final TableInfo _existingProceramMap = TableInfo.read(_db, "ProceramMap");
        if (!_infoProceramMap.equals(_existingProceramMap)) {
          throw new IllegalStateException("Migration didn't properly handle ProceramMap(cz.jalmevel.proceram.network.model.ProceramMap).\n"
                  + " Expected:\n" + _infoProceramMap + "\n"
                  + " Found:\n" + _existingProceramMap);
        }
      }
    }, "0cf58699c71e5be2d56947029b46f84c", "f846d7284080dda42d0bad7159b299fc");
    // The RoomOpenHelper is registered as the SQLite callback, so the framework's create, upgrade
    // and open events all reach the delegate above; the file name comes from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration builds the actual helper, so the SQLite layer can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names tell the tracker which tables to watch for changes; they must match the CREATE
    // statements or observers of a missing table would not be notified.
    return new InvalidationTracker(this, "CommodityPartner","Commodity","Curiosity","Partner","Tag","Box","Zone","ProceramMap");
  }

  @Override
  public void clearAllTables() {
    // Room's check throws when called on the main thread, unless main-thread queries were allowed
    // when the database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes run in one transaction; if any throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CommodityPartner`");
      _db.execSQL("DELETE FROM `Commodity`");
      _db.execSQL("DELETE FROM `Curiosity`");
      _db.execSQL("DELETE FROM `Partner`");
      _db.execSQL("DELETE FROM `Tag`");
      _db.execSQL("DELETE FROM `Box`");
      _db.execSQL("DELETE FROM `Zone`");
      _db.execSQL("DELETE FROM `ProceramMap`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction comes first because the checkpoint and VACUUM below must run
      // outside it.
      super.endTransaction();
      // A FULL write-ahead-log checkpoint moves committed pages into the main file; the returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller's outer transaction is
      // still open, for example when clearAllTables runs within runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read gives the fast path once the DAO exists, and the
   * second null check under the lock makes sure two racing threads create only one instance.
   */
  @Override
  public ICommodityDao commodityDao() {
    if (_iCommodityDao != null) {
      return _iCommodityDao;
    } else {
      synchronized(this) {
        if(_iCommodityDao == null) {
          _iCommodityDao = new ICommodityDao_Impl(this);
        }
        // Returning inside the synchronized block hands back the instance just stored, or the one
        // another thread stored first.
        return _iCommodityDao;
      }
    }
  }

  /**
   * Same lazy creation as commodityDao; each getter locks on this database object, so creating any
   * DAO briefly blocks creation of the others.
   */
  @Override
  public ICommodityPartnerDao commodityPartnerDao() {
    if (_iCommodityPartnerDao != null) {
      return _iCommodityPartnerDao;
    } else {
      synchronized(this) {
        if(_iCommodityPartnerDao == null) {
          _iCommodityPartnerDao = new ICommodityPartnerDao_Impl(this);
        }
        return _iCommodityPartnerDao;
      }
    }
  }

  @Override
  public ICuriosityDao curiosityDao() {
    if (_iCuriosityDao != null) {
      return _iCuriosityDao;
    } else {
      synchronized(this) {
        if(_iCuriosityDao == null) {
          _iCuriosityDao = new ICuriosityDao_Impl(this);
        }
        return _iCuriosityDao;
      }
    }
  }

  @Override
  public IPartnerDao partnerDao() {
    if (_iPartnerDao != null) {
      return _iPartnerDao;
    } else {
      synchronized(this) {
        if(_iPartnerDao == null) {
          _iPartnerDao = new IPartnerDao_Impl(this);
        }
        return _iPartnerDao;
      }
    }
  }

  /**
   * The Box DAO is bound to this database instance, so it sees the same helper and invalidation
   * tracker as the other DAOs.
   */
  @Override
  public IBoxDao boxDao() {
    if (_iBoxDao != null) {
      return _iBoxDao;
    } else {
      synchronized(this) {
        if(_iBoxDao == null) {
          _iBoxDao = new IBoxDao_Impl(this);
        }
        return _iBoxDao;
      }
    }
  }

  @Override
  public ITagDao tagDao() {
    if (_iTagDao != null) {
      return _iTagDao;
    } else {
      synchronized(this) {
        if(_iTagDao == null) {
          _iTagDao = new ITagDao_Impl(this);
        }
        return _iTagDao;
      }
    }
  }

  @Override
  public IZoneDao zoneDao() {
    if (_iZoneDao != null) {
      return _iZoneDao;
    } else {
      synchronized(this) {
        if(_iZoneDao == null) {
          _iZoneDao = new IZoneDao_Impl(this);
        }
        return _iZoneDao;
      }
    }
  }

  /**
   * The last of the eight getters; a new DAO needs its own volatile field and getter following
   * this same pattern.
   */
  @Override
  public IProceramMapDao proceramMapDao() {
    if (_iProceramMapDao != null) {
      return _iProceramMapDao;
    } else {
      synchronized(this) {
        if(_iProceramMapDao == null) {
          _iProceramMapDao = new IProceramMapDao_Impl(this);
        }
        // After the first call the unlocked branch above always returns, so this lock is taken
        // only while the field is still null.
        return _iProceramMapDao;
      }
    }
  }
}
