/*
 * Maps QETemplateInfo objects to rows of an 89-column SQLite table for greenDAO's AbstractDao,
 * which builds and runs the statements and walks the cursors, calling back into the methods here.
 * Properties fixes each column's ordinal, createTable lays the columns out in that order, both
 * bindValues overloads write ordinal n to parameter n + 1, and readEntity reads ordinal n from
 * cursor column offset + n. The _id column is the key: it is left unbound on insert so SQLite
 * assigns the row id, which updateKeyAfterInsert then copies into the entity. Those four places
 * share one column order, so a column added, removed or moved has to be changed in all of them
 * together.
 */
package com.taltalia.mobile.templatex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TemplateInfo": one column per public field of QETemplateInfo, in field order. */
public class QETemplateInfoDao extends AbstractDao<QETemplateInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which write it as literal
     * text rather than using this constant.
     */
    public static final String TABLENAME = "TemplateInfo";

    /**
     * One Property per column. The ordinal, the first argument, is the column's position: it gives
     * bind index ordinal + 1 and cursor column offset + ordinal in the methods below. Ordinals
     * must stay unique and run from 0 without gaps, because the statement column order and those
     * positions all follow them.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only Property whose primary-key flag, the fourth argument, is true.
         * Its Java type is the boxed Long so that null can stand for a row id not yet assigned.
         */
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name.
         * Field and column names match throughout, so templateCode, at ordinal 1, is bound at
         * index 2 and read from offset + 1.
         */
        public static final Property TemplateCode = new Property(1, String.class, "templateCode", false, "templateCode");
        public static final Property GroupCode = new Property(2, String.class, "groupCode", false, "groupCode");
        /**
         * A primitive int type gives an INTEGER NOT NULL column that bindValues always binds and
         * readEntity reads without a null test. A freshly constructed entity therefore writes its
         * Java default 0 here, not NULL.
         */
        public static final Property OrderNo = new Property(3, int.class, "orderNo", false, "orderNo");
        public static final Property OrderNoFromInfo = new Property(4, int.class, "orderNoFromInfo", false, "orderNoFromInfo");
        /**
         * String columns such as icon are nullable TEXT: bound only when non-null and read back
         * through isNull, so a null field is stored as NULL and comes back as null.
         */
        public static final Property Icon = new Property(5, String.class, "icon", false, "icon");
        public static final Property Appmincode = new Property(6, String.class, "appmincode", false, "appmincode");
        public static final Property Appmaxcode = new Property(7, String.class, "appmaxcode", false, "appmaxcode");
        public static final Property Channel = new Property(8, String.class, "channel", false, "channel");
        public static final Property Platform = new Property(9, int.class, "platform", false, "platform");
        public static final Property PublishType = new Property(10, String.class, "publishType", false, "publishType");
        /**
         * Typed long.class rather than int.class, so bindValues passes the full 64-bit value and
         * readEntity uses getLong. This is one of exactly six long columns; the others are
         * expireTime, filesize, duration, publishTimeFromTemplate and expireTimeFromTemplate.
         */
        public static final Property PublishTime = new Property(11, long.class, "publishTime", false, "publishTime");
        public static final Property ExpireTime = new Property(12, long.class, "expireTime", false, "expireTime");
        /**
         * Worked mapping: ordinal 13 means newcount is the 14th column in createTable, parameter
         * 14 in both bindValues overloads and cursor column offset + 13 in readEntity.
         */
        public static final Property Newcount = new Property(13, int.class, "newcount", false, "newcount");
        public static final Property Banner = new Property(14, String.class, "banner", false, "banner");
        public static final Property Size = new Property(15, int.class, "size", false, "size");
        public static final Property State = new Property(16, int.class, "state", false, "state");
        public static final Property CountryCode = new Property(17, String.class, "countryCode", false, "countryCode");
        public static final Property Lang = new Property(18, String.class, "lang", false, "lang");
        public static final Property Title = new Property(19, String.class, "title", false, "title");
        public static final Property Intro = new Property(20, String.class, "intro", false, "intro");
        public static final Property Model = new Property(21, String.class, "model", false, "model");
        public static final Property ProductId = new Property(22, String.class, "productId", false, "productId");
        public static final Property Event = new Property(23, String.class, "event", false, "event");
        public static final Property TemplateType = new Property(24, String.class, "templateType", false, "templateType");
        public static final Property TemplateCountryId = new Property(25, String.class, "templateCountryId", false, "templateCountryId");
        public static final Property Version = new Property(26, String.class, "version", false, "version");
        /**
         * Ordinal 27, bound at 28 and read from offset + 27. Like isShow on the next line, it is a
         * primitive int and so can never hold NULL in this table.
         */
        public static final Property Type = new Property(27, int.class, "type", false, "type");
        public static final Property IsShow = new Property(28, int.class, "isShow", false, "isShow");
        public static final Property Tcid = new Property(29, String.class, "tcid", false, "tcid");
        public static final Property SubTcid = new Property(30, String.class, "subTcid", false, "subTcid");
        public static final Property SceneCode = new Property(31, String.class, "sceneCode", false, "sceneCode");
        public static final Property OrderNoFromTemplate = new Property(32, int.class, "orderNoFromTemplate", false, "orderNoFromTemplate");
        public static final Property IconFromTemplate = new Property(33, String.class, "iconFromTemplate", false, "iconFromTemplate");
        public static final Property ShowImg = new Property(34, String.class, "showImg", false, "showImg");
        public static final Property Previewurl = new Property(35, String.class, "previewurl", false, "previewurl");
        public static final Property Previewtype = new Property(36, int.class, "previewtype", false, "previewtype");
        /**
         * Filesize, at ordinal 37, is a long column, as is Duration at ordinal 40, so values
         * beyond the int range, such as 5000000000, are kept whole.
         */
        public static final Property Filesize = new Property(37, long.class, "filesize", false, "filesize");
        public static final Property Filename = new Property(38, String.class, "filename", false, "filename");
        public static final Property Fileformat = new Property(39, String.class, "fileformat", false, "fileformat");
        public static final Property Duration = new Property(40, long.class, "duration", false, "duration");
        public static final Property Author = new Property(41, String.class, "author", false, "author");
        public static final Property ExtraInfo = new Property(42, String.class, "extraInfo", false, "extraInfo");
        public static final Property Likecount = new Property(43, int.class, "likecount", false, "likecount");
        public static final Property Points = new Property(44, int.class, "points", false, "points");
        public static final Property VirUrl = new Property(45, String.class, "virUrl", false, "virUrl");
        /**
         * VirFlag at ordinal 46 is an int, while its neighbour VirUrl at 45 is a nullable String;
         * the bind code below alternates between unconditional and null-guarded binds in the same
         * pattern.
         */
        public static final Property VirFlag = new Property(46, int.class, "virFlag", false, "virFlag");
        public static final Property DownUrl = new Property(47, String.class, "downUrl", false, "downUrl");
        public static final Property Width = new Property(48, int.class, "width", false, "width");
        public static final Property Height = new Property(49, int.class, "height", false, "height");
        public static final Property AudioFlag = new Property(50, int.class, "audioFlag", false, "audioFlag");
        public static final Property TemplateExtend = new Property(51, String.class, "templateExtend", false, "templateExtend");
        public static final Property TemplateImgLength = new Property(52, int.class, "templateImgLength", false, "templateImgLength");
        public static final Property TemplateTextLength = new Property(53, int.class, "templateTextLength", false, "templateTextLength");
        /**
         * Ordinal 54, a nullable String column, bound at 55 and read from offset + 54.
         */
        public static final Property Auid = new Property(54, String.class, "auid", false, "auid");
        public static final Property NewFlag = new Property(55, int.class, "newFlag", false, "newFlag");
        public static final Property RecommendFlag = new Property(56, int.class, "recommendFlag", false, "recommendFlag");
        public static final Property HotFlag = new Property(57, int.class, "hotFlag", false, "hotFlag");
        public static final Property StateFromTemplate = new Property(58, int.class, "stateFromTemplate", false, "stateFromTemplate");
        public static final Property AppmincodeFromTemplate = new Property(59, String.class, "appmincodeFromTemplate", false, "appmincodeFromTemplate");
        public static final Property AppmaxcodeFromTemplate = new Property(60, String.class, "appmaxcodeFromTemplate", false, "appmaxcodeFromTemplate");
        public static final Property Downcount = new Property(61, int.class, "downcount", false, "downcount");
        /**
         * PublishTimeFromTemplate and ExpireTimeFromTemplate, ordinals 62 and 63, are the last two
         * of the six long columns, stored and read as 64-bit values.
         */
        public static final Property PublishTimeFromTemplate = new Property(62, long.class, "publishTimeFromTemplate", false, "publishTimeFromTemplate");
        public static final Property ExpireTimeFromTemplate = new Property(63, long.class, "expireTimeFromTemplate", false, "expireTimeFromTemplate");
        public static final Property TitleFromTemplate = new Property(64, String.class, "titleFromTemplate", false, "titleFromTemplate");
        public static final Property IntroFromTemplate = new Property(65, String.class, "introFromTemplate", false, "introFromTemplate");
        public static final Property EventFromTemplateInfo = new Property(66, String.class, "eventFromTemplateInfo", false, "eventFromTemplateInfo");
        public static final Property ModelFromTemplate = new Property(67, String.class, "modelFromTemplate", false, "modelFromTemplate");
        public static final Property ExtendFromTemplateInfoCountry = new Property(68, String.class, "extendFromTemplateInfoCountry", false, "extendFromTemplateInfoCountry");
        public static final Property TemplateRule = new Property(69, String.class, "templateRule", false, "templateRule");
        public static final Property WordInfo = new Property(70, String.class, "wordInfo", false, "wordInfo");
        public static final Property ImageInfo = new Property(71, String.class, "imageInfo", false, "imageInfo");
        public static final Property Price = new Property(72, String.class, "price", false, "price");
        public static final Property TagId = new Property(73, String.class, "tagId", false, "tagId");
        /**
         * Ordinal 74, a NOT NULL int, bound at 75 and read from offset + 74.
         */
        public static final Property SingleTemplateOrderNo = new Property(74, int.class, "singleTemplateOrderNo", false, "singleTemplateOrderNo");
        public static final Property Extend = new Property(75, String.class, "extend", false, "extend");
        public static final Property ShowEditFlag = new Property(76, int.class, "showEditFlag", false, "showEditFlag");
        public static final Property FlagForGroup = new Property(77, int.class, "flagForGroup", false, "flagForGroup");
        public static final Property CreatorId = new Property(78, String.class, "creatorId", false, "creatorId");
        public static final Property CreatorName = new Property(79, String.class, "creatorName", false, "creatorName");
        public static final Property CreatorAvatarUrl = new Property(80, String.class, "creatorAvatarUrl", false, "creatorAvatarUrl");
        public static final Property CreatorGender = new Property(81, int.class, "creatorGender", false, "creatorGender");
        public static final Property CreatorCountry = new Property(82, String.class, "creatorCountry", false, "creatorCountry");
        public static final Property CreatorBirthday = new Property(83, String.class, "creatorBirthday", false, "creatorBirthday");
        public static final Property CreatorExtendInfo = new Property(84, String.class, "creatorExtendInfo", false, "creatorExtendInfo");
        public static final Property CreatorAddress = new Property(85, String.class, "creatorAddress", false, "creatorAddress");
        public static final Property CreatorLanguage = new Property(86, String.class, "creatorLanguage", false, "creatorLanguage");
        public static final Property CreatorPhone = new Property(87, String.class, "creatorPhone", false, "creatorPhone");
        /**
         * The last ordinal, 88, is bound at index 89 and read from offset + 88, so one entity
         * spans exactly 89 cursor columns. A Property added after it would take ordinal 89,
         * parameter 90 and column offset + 89, in every method below.
         */
        public static final Property TemplateProduceSourceType = new Property(88, int.class, "templateProduceSourceType", false, "templateProduceSourceType");
    }

    /**
     * Builds the DAO from its DaoConfig alone, passing no session object to AbstractDao.
     */
    public QETemplateInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument constructor, but it also hands a DaoSession2 to AbstractDao.
     */
    public QETemplateInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Runs a single CREATE TABLE whose column list follows the Property ordinals 0 to 88. With
     * ifNotExists true the statement does nothing when a table named TemplateInfo already exists,
     * even if its columns differ. A column added here therefore does not reach an existing table
     * unless it is altered separately or dropped and recreated.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // SQLite raise an error instead of skipping the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each name is double-quoted so it is read as an identifier whatever SQL keyword it might
        // clash with. INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid and stops SQLite from
        // reusing the ids of deleted rows. Every primitive field gets NOT NULL, which holds
        // because bindValues binds those parameters on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"TemplateInfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"templateCode\" TEXT, " +
                "\"groupCode\" TEXT, " +
                "\"orderNo\" INTEGER NOT NULL, " +
                "\"orderNoFromInfo\" INTEGER NOT NULL, " +
                "\"icon\" TEXT, " +
                "\"appmincode\" TEXT, " +
                "\"appmaxcode\" TEXT, " +
                "\"channel\" TEXT, " +
                "\"platform\" INTEGER NOT NULL, " +
                "\"publishType\" TEXT, " +
                "\"publishTime\" INTEGER NOT NULL, " +
                "\"expireTime\" INTEGER NOT NULL, " +
                "\"newcount\" INTEGER NOT NULL, " +
                "\"banner\" TEXT, " +
                "\"size\" INTEGER NOT NULL, " +
                "\"state\" INTEGER NOT NULL, " +
                "\"countryCode\" TEXT, " +
                "\"lang\" TEXT, " +
                "\"title\" TEXT, " +
                "\"intro\" TEXT, " +
                "\"model\" TEXT, " +
                "\"productId\" TEXT, " +
                "\"event\" TEXT, " +
                "\"templateType\" TEXT, " +
                "\"templateCountryId\" TEXT, " +
                "\"version\" TEXT, " +
                "\"type\" INTEGER NOT NULL, " +
                "\"isShow\" INTEGER NOT NULL, " +
                "\"tcid\" TEXT, " +
                "\"subTcid\" TEXT, " +
                "\"sceneCode\" TEXT, " +
                "\"orderNoFromTemplate\" INTEGER NOT NULL, " +
                "\"iconFromTemplate\" TEXT, " +
                "\"showImg\" TEXT, " +
                "\"previewurl\" TEXT, " +
                "\"previewtype\" INTEGER NOT NULL, " +
                "\"filesize\" INTEGER NOT NULL, " +
                "\"filename\" TEXT, " +
                "\"fileformat\" TEXT, " +
                "\"duration\" INTEGER NOT NULL, " +
                "\"author\" TEXT, " +
                "\"extraInfo\" TEXT, " +
                "\"likecount\" INTEGER NOT NULL, " +
                "\"points\" INTEGER NOT NULL, " +
                "\"virUrl\" TEXT, " +
                "\"virFlag\" INTEGER NOT NULL, " +
                "\"downUrl\" TEXT, " +
                "\"width\" INTEGER NOT NULL, " +
                "\"height\" INTEGER NOT NULL, " +
                "\"audioFlag\" INTEGER NOT NULL, " +
                "\"templateExtend\" TEXT, " +
                "\"templateImgLength\" INTEGER NOT NULL, " +
                "\"templateTextLength\" INTEGER NOT NULL, " +
                "\"auid\" TEXT, " +
                "\"newFlag\" INTEGER NOT NULL, " +
                "\"recommendFlag\" INTEGER NOT NULL, " +
                "\"hotFlag\" INTEGER NOT NULL, " +
                "\"stateFromTemplate\" INTEGER NOT NULL, " +
                "\"appmincodeFromTemplate\" TEXT, " +
                "\"appmaxcodeFromTemplate\" TEXT, " +
                "\"downcount\" INTEGER NOT NULL, " +
                "\"publishTimeFromTemplate\" INTEGER NOT NULL, " +
                "\"expireTimeFromTemplate\" INTEGER NOT NULL, " +
                "\"titleFromTemplate\" TEXT, " +
                "\"introFromTemplate\" TEXT, " +
                "\"eventFromTemplateInfo\" TEXT, " +
                "\"modelFromTemplate\" TEXT, " +
                "\"extendFromTemplateInfoCountry\" TEXT, " +
                "\"templateRule\" TEXT, " +
                "\"wordInfo\" TEXT, " +
                "\"imageInfo\" TEXT, " +
                "\"price\" TEXT, " +
                "\"tagId\" TEXT, " +
                "\"singleTemplateOrderNo\" INTEGER NOT NULL, " +
                "\"extend\" TEXT, " +
                "\"showEditFlag\" INTEGER NOT NULL, " +
                "\"flagForGroup\" INTEGER NOT NULL, " +
                "\"creatorId\" TEXT, " +
                "\"creatorName\" TEXT, " +
                "\"creatorAvatarUrl\" TEXT, " +
                "\"creatorGender\" INTEGER NOT NULL, " +
                "\"creatorCountry\" TEXT, " +
                "\"creatorBirthday\" TEXT, " +
                "\"creatorExtendInfo\" TEXT, " +
                "\"creatorAddress\" TEXT, " +
                "\"creatorLanguage\" TEXT, " +
                "\"creatorPhone\" TEXT, " +
                "\"templateProduceSourceType\" INTEGER NOT NULL);");
    }

    /**
     * Removes the table together with all its rows. With ifExists false, SQLite reports an error
     * when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TemplateInfo\"");
    }

    /**
     * Writes every field of entity into an insert or update statement prepared by AbstractDao,
     * with parameter n + 1 carrying the Property of ordinal n. This overload and the
     * SQLiteStatement overload below have to bind identical indices; they differ only in the
     * statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QETemplateInfo entity) {
        // Statements are reused from one entity to the next, and nullable fields are bound only
        // when non-null, so clearing first is what makes a null field SQL NULL. Without it,
        // writing an entity with title "A" and then one with title null would store "A" both
        // times.
        stmt.clearBindings();
        // If _id is null, parameter 1 stays NULL and SQLite picks a new rowid on insert. A set
        // _id, such as 7, is written as that row's key.
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // templateCode is the Property of ordinal 1, so it goes to parameter 2. An empty string is
        // still bound, because only null is skipped.
        String templateCode = entity.templateCode;
        if (templateCode != null) {
            stmt.bindString(2, templateCode);
        }
        String groupCode = entity.groupCode;
        if (groupCode != null) {
            stmt.bindString(3, groupCode);
        }
        // Primitive fields need no null test. An int is widened to long by bindLong, so an orderNo
        // of -3 is stored as -3 and getInt later reads back -3.
        stmt.bindLong(4, entity.orderNo);
        stmt.bindLong(5, entity.orderNoFromInfo);
        String icon = entity.icon;
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        String appmincode = entity.appmincode;
        if (appmincode != null) {
            stmt.bindString(7, appmincode);
        }
        String appmaxcode = entity.appmaxcode;
        if (appmaxcode != null) {
            stmt.bindString(8, appmaxcode);
        }
        String channel = entity.channel;
        if (channel != null) {
            stmt.bindString(9, channel);
        }
        // platform, at ordinal 9, is always bound at index 10, even when it is 0, so the NOT NULL
        // column is never left empty.
        stmt.bindLong(10, entity.platform);
        String publishType = entity.publishType;
        if (publishType != null) {
            stmt.bindString(11, publishType);
        }
        // publishTime and expireTime are Java longs bound unchanged, so a value such as
        // 5000000000, beyond the int range, keeps all its digits.
        stmt.bindLong(12, entity.publishTime);
        stmt.bindLong(13, entity.expireTime);
        stmt.bindLong(14, entity.newcount);
        String banner = entity.banner;
        if (banner != null) {
            stmt.bindString(15, banner);
        }
        // size and state, ordinals 15 and 16, go to parameters 16 and 17, with no guard because
        // both are primitives.
        stmt.bindLong(16, entity.size);
        stmt.bindLong(17, entity.state);
        String countryCode = entity.countryCode;
        if (countryCode != null) {
            stmt.bindString(18, countryCode);
        }
        String lang = entity.lang;
        if (lang != null) {
            stmt.bindString(19, lang);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(20, title);
        }
        String intro = entity.intro;
        if (intro != null) {
            stmt.bindString(21, intro);
        }
        String model = entity.model;
        if (model != null) {
            stmt.bindString(22, model);
        }
        String productId = entity.productId;
        if (productId != null) {
            stmt.bindString(23, productId);
        }
        String event = entity.event;
        if (event != null) {
            stmt.bindString(24, event);
        }
        String templateType = entity.templateType;
        if (templateType != null) {
            stmt.bindString(25, templateType);
        }
        String templateCountryId = entity.templateCountryId;
        if (templateCountryId != null) {
            stmt.bindString(26, templateCountryId);
        }
        String version = entity.version;
        if (version != null) {
            stmt.bindString(27, version);
        }
        // Index 28 carries ordinal 27, type. The index is always the ordinal plus one, because
        // SQLite parameters count from 1 while Property ordinals count from 0.
        stmt.bindLong(28, entity.type);
        stmt.bindLong(29, entity.isShow);
        String tcid = entity.tcid;
        if (tcid != null) {
            stmt.bindString(30, tcid);
        }
        String subTcid = entity.subTcid;
        if (subTcid != null) {
            stmt.bindString(31, subTcid);
        }
        String sceneCode = entity.sceneCode;
        if (sceneCode != null) {
            stmt.bindString(32, sceneCode);
        }
        stmt.bindLong(33, entity.orderNoFromTemplate);
        String iconFromTemplate = entity.iconFromTemplate;
        if (iconFromTemplate != null) {
            stmt.bindString(34, iconFromTemplate);
        }
        String showImg = entity.showImg;
        if (showImg != null) {
            stmt.bindString(35, showImg);
        }
        String previewurl = entity.previewurl;
        if (previewurl != null) {
            stmt.bindString(36, previewurl);
        }
        stmt.bindLong(37, entity.previewtype);
        // filesize, at ordinal 37, is a long and always bound, since its column is NOT NULL.
        stmt.bindLong(38, entity.filesize);
        String filename = entity.filename;
        if (filename != null) {
            stmt.bindString(39, filename);
        }
        String fileformat = entity.fileformat;
        if (fileformat != null) {
            stmt.bindString(40, fileformat);
        }
        // duration, at ordinal 40 and index 41, is the other long in this stretch and is bound
        // without narrowing.
        stmt.bindLong(41, entity.duration);
        String author = entity.author;
        if (author != null) {
            stmt.bindString(42, author);
        }
        String extraInfo = entity.extraInfo;
        if (extraInfo != null) {
            stmt.bindString(43, extraInfo);
        }
        stmt.bindLong(44, entity.likecount);
        stmt.bindLong(45, entity.points);
        String virUrl = entity.virUrl;
        if (virUrl != null) {
            stmt.bindString(46, virUrl);
        }
        // virFlag is bound unconditionally between the two null-guarded URL strings at 46 and 48.
        // Getting the order wrong here would shift later fields into the wrong columns without any
        // error, because every column has a compatible type affinity.
        stmt.bindLong(47, entity.virFlag);
        String downUrl = entity.downUrl;
        if (downUrl != null) {
            stmt.bindString(48, downUrl);
        }
        stmt.bindLong(49, entity.width);
        stmt.bindLong(50, entity.height);
        stmt.bindLong(51, entity.audioFlag);
        String templateExtend = entity.templateExtend;
        if (templateExtend != null) {
            stmt.bindString(52, templateExtend);
        }
        stmt.bindLong(53, entity.templateImgLength);
        stmt.bindLong(54, entity.templateTextLength);
        // auid, at ordinal 54, is a nullable String and goes to parameter 55 only when set.
        String auid = entity.auid;
        if (auid != null) {
            stmt.bindString(55, auid);
        }
        stmt.bindLong(56, entity.newFlag);
        stmt.bindLong(57, entity.recommendFlag);
        stmt.bindLong(58, entity.hotFlag);
        stmt.bindLong(59, entity.stateFromTemplate);
        String appmincodeFromTemplate = entity.appmincodeFromTemplate;
        if (appmincodeFromTemplate != null) {
            stmt.bindString(60, appmincodeFromTemplate);
        }
        String appmaxcodeFromTemplate = entity.appmaxcodeFromTemplate;
        if (appmaxcodeFromTemplate != null) {
            stmt.bindString(61, appmaxcodeFromTemplate);
        }
        // Ordinals 61 to 63 are all primitives, so parameters 62, 63 and 64 are bound back to
        // back; 63 and 64 receive 64-bit values.
        stmt.bindLong(62, entity.downcount);
        stmt.bindLong(63, entity.publishTimeFromTemplate);
        stmt.bindLong(64, entity.expireTimeFromTemplate);
        String titleFromTemplate = entity.titleFromTemplate;
        if (titleFromTemplate != null) {
            stmt.bindString(65, titleFromTemplate);
        }
        String introFromTemplate = entity.introFromTemplate;
        if (introFromTemplate != null) {
            stmt.bindString(66, introFromTemplate);
        }
        String eventFromTemplateInfo = entity.eventFromTemplateInfo;
        if (eventFromTemplateInfo != null) {
            stmt.bindString(67, eventFromTemplateInfo);
        }
        String modelFromTemplate = entity.modelFromTemplate;
        if (modelFromTemplate != null) {
            stmt.bindString(68, modelFromTemplate);
        }
        String extendFromTemplateInfoCountry = entity.extendFromTemplateInfoCountry;
        if (extendFromTemplateInfoCountry != null) {
            stmt.bindString(69, extendFromTemplateInfoCountry);
        }
        String templateRule = entity.templateRule;
        if (templateRule != null) {
            stmt.bindString(70, templateRule);
        }
        String wordInfo = entity.wordInfo;
        if (wordInfo != null) {
            stmt.bindString(71, wordInfo);
        }
        String imageInfo = entity.imageInfo;
        if (imageInfo != null) {
            stmt.bindString(72, imageInfo);
        }
        String price = entity.price;
        if (price != null) {
            stmt.bindString(73, price);
        }
        String tagId = entity.tagId;
        if (tagId != null) {
            stmt.bindString(74, tagId);
        }
        // singleTemplateOrderNo, at ordinal 74 and index 75, sits between two nullable strings and
        // is always bound.
        stmt.bindLong(75, entity.singleTemplateOrderNo);
        String extend = entity.extend;
        if (extend != null) {
            stmt.bindString(76, extend);
        }
        stmt.bindLong(77, entity.showEditFlag);
        stmt.bindLong(78, entity.flagForGroup);
        String creatorId = entity.creatorId;
        if (creatorId != null) {
            stmt.bindString(79, creatorId);
        }
        String creatorName = entity.creatorName;
        if (creatorName != null) {
            stmt.bindString(80, creatorName);
        }
        String creatorAvatarUrl = entity.creatorAvatarUrl;
        if (creatorAvatarUrl != null) {
            stmt.bindString(81, creatorAvatarUrl);
        }
        // creatorGender is the only primitive among the creator fields, so it is the one creator
        // parameter, 82, that is never left NULL.
        stmt.bindLong(82, entity.creatorGender);
        String creatorCountry = entity.creatorCountry;
        if (creatorCountry != null) {
            stmt.bindString(83, creatorCountry);
        }
        String creatorBirthday = entity.creatorBirthday;
        if (creatorBirthday != null) {
            stmt.bindString(84, creatorBirthday);
        }
        String creatorExtendInfo = entity.creatorExtendInfo;
        if (creatorExtendInfo != null) {
            stmt.bindString(85, creatorExtendInfo);
        }
        String creatorAddress = entity.creatorAddress;
        if (creatorAddress != null) {
            stmt.bindString(86, creatorAddress);
        }
        String creatorLanguage = entity.creatorLanguage;
        if (creatorLanguage != null) {
            stmt.bindString(87, creatorLanguage);
        }
        String creatorPhone = entity.creatorPhone;
        if (creatorPhone != null) {
            stmt.bindString(88, creatorPhone);
        }
        // Parameter 89 is the last one and equals the column count. Binding a higher index than
        // the statement has parameters would fail at run time, so a new column also needs a new
        // column in the statement.
        stmt.bindLong(89, entity.templateProduceSourceType);
    }

    /**
     * Same binding as the DatabaseStatement overload, but on a raw Android SQLiteStatement.
     * AbstractDao calls whichever one matches the statement it holds, so every edit to one
     * overload has to be copied to the other, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QETemplateInfo entity) {
        // Cleared for the same reason as in the other overload: nullable fields are bound only
        // when set, and parameters left over from the previous entity have to read as NULL.
        stmt.clearBindings();
        Long _id = entity._id;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String templateCode = entity.templateCode;
        if (templateCode != null) {
            stmt.bindString(2, templateCode);
        }
        String groupCode = entity.groupCode;
        if (groupCode != null) {
            stmt.bindString(3, groupCode);
        }
        stmt.bindLong(4, entity.orderNo);
        stmt.bindLong(5, entity.orderNoFromInfo);
        String icon = entity.icon;
        if (icon != null) {
            stmt.bindString(6, icon);
        }
        String appmincode = entity.appmincode;
        if (appmincode != null) {
            stmt.bindString(7, appmincode);
        }
        String appmaxcode = entity.appmaxcode;
        if (appmaxcode != null) {
            stmt.bindString(8, appmaxcode);
        }
        String channel = entity.channel;
        if (channel != null) {
            stmt.bindString(9, channel);
        }
        // As in the other overload, platform, at ordinal 9, is bound at 10 without a null test.
        stmt.bindLong(10, entity.platform);
        String publishType = entity.publishType;
        if (publishType != null) {
            stmt.bindString(11, publishType);
        }
        stmt.bindLong(12, entity.publishTime);
        stmt.bindLong(13, entity.expireTime);
        stmt.bindLong(14, entity.newcount);
        String banner = entity.banner;
        if (banner != null) {
            stmt.bindString(15, banner);
        }
        stmt.bindLong(16, entity.size);
        stmt.bindLong(17, entity.state);
        String countryCode = entity.countryCode;
        if (countryCode != null) {
            stmt.bindString(18, countryCode);
        }
        String lang = entity.lang;
        if (lang != null) {
            stmt.bindString(19, lang);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(20, title);
        }
        String intro = entity.intro;
        if (intro != null) {
            stmt.bindString(21, intro);
        }
        String model = entity.model;
        if (model != null) {
            stmt.bindString(22, model);
        }
        String productId = entity.productId;
        if (productId != null) {
            stmt.bindString(23, productId);
        }
        String event = entity.event;
        if (event != null) {
            stmt.bindString(24, event);
        }
        String templateType = entity.templateType;
        if (templateType != null) {
            stmt.bindString(25, templateType);
        }
        String templateCountryId = entity.templateCountryId;
        if (templateCountryId != null) {
            stmt.bindString(26, templateCountryId);
        }
        String version = entity.version;
        if (version != null) {
            stmt.bindString(27, version);
        }
        stmt.bindLong(28, entity.type);
        stmt.bindLong(29, entity.isShow);
        String tcid = entity.tcid;
        if (tcid != null) {
            stmt.bindString(30, tcid);
        }
        String subTcid = entity.subTcid;
        if (subTcid != null) {
            stmt.bindString(31, subTcid);
        }
        String sceneCode = entity.sceneCode;
        if (sceneCode != null) {
            stmt.bindString(32, sceneCode);
        }
        stmt.bindLong(33, entity.orderNoFromTemplate);
        String iconFromTemplate = entity.iconFromTemplate;
        if (iconFromTemplate != null) {
            stmt.bindString(34, iconFromTemplate);
        }
        String showImg = entity.showImg;
        if (showImg != null) {
            stmt.bindString(35, showImg);
        }
        String previewurl = entity.previewurl;
        if (previewurl != null) {
            stmt.bindString(36, previewurl);
        }
        stmt.bindLong(37, entity.previewtype);
        stmt.bindLong(38, entity.filesize);
        String filename = entity.filename;
        if (filename != null) {
            stmt.bindString(39, filename);
        }
        String fileformat = entity.fileformat;
        if (fileformat != null) {
            stmt.bindString(40, fileformat);
        }
        // duration, at ordinal 40, goes to index 41 as a long here too; the two overloads must
        // never diverge on the long columns.
        stmt.bindLong(41, entity.duration);
        String author = entity.author;
        if (author != null) {
            stmt.bindString(42, author);
        }
        String extraInfo = entity.extraInfo;
        if (extraInfo != null) {
            stmt.bindString(43, extraInfo);
        }
        stmt.bindLong(44, entity.likecount);
        stmt.bindLong(45, entity.points);
        String virUrl = entity.virUrl;
        if (virUrl != null) {
            stmt.bindString(46, virUrl);
        }
        stmt.bindLong(47, entity.virFlag);
        String downUrl = entity.downUrl;
        if (downUrl != null) {
            stmt.bindString(48, downUrl);
        }
        stmt.bindLong(49, entity.width);
        stmt.bindLong(50, entity.height);
        stmt.bindLong(51, entity.audioFlag);
        String templateExtend = entity.templateExtend;
        if (templateExtend != null) {
            stmt.bindString(52, templateExtend);
        }
        stmt.bindLong(53, entity.templateImgLength);
        stmt.bindLong(54, entity.templateTextLength);
        String auid = entity.auid;
        if (auid != null) {
            stmt.bindString(55, auid);
        }
        stmt.bindLong(56, entity.newFlag);
        stmt.bindLong(57, entity.recommendFlag);
        stmt.bindLong(58, entity.hotFlag);
        stmt.bindLong(59, entity.stateFromTemplate);
        String appmincodeFromTemplate = entity.appmincodeFromTemplate;
        if (appmincodeFromTemplate != null) {
            stmt.bindString(60, appmincodeFromTemplate);
        }
        String appmaxcodeFromTemplate = entity.appmaxcodeFromTemplate;
        if (appmaxcodeFromTemplate != null) {
            stmt.bindString(61, appmaxcodeFromTemplate);
        }
        stmt.bindLong(62, entity.downcount);
        stmt.bindLong(63, entity.publishTimeFromTemplate);
        stmt.bindLong(64, entity.expireTimeFromTemplate);
        String titleFromTemplate = entity.titleFromTemplate;
        if (titleFromTemplate != null) {
            stmt.bindString(65, titleFromTemplate);
        }
        String introFromTemplate = entity.introFromTemplate;
        if (introFromTemplate != null) {
            stmt.bindString(66, introFromTemplate);
        }
        String eventFromTemplateInfo = entity.eventFromTemplateInfo;
        if (eventFromTemplateInfo != null) {
            stmt.bindString(67, eventFromTemplateInfo);
        }
        String modelFromTemplate = entity.modelFromTemplate;
        if (modelFromTemplate != null) {
            stmt.bindString(68, modelFromTemplate);
        }
        String extendFromTemplateInfoCountry = entity.extendFromTemplateInfoCountry;
        if (extendFromTemplateInfoCountry != null) {
            stmt.bindString(69, extendFromTemplateInfoCountry);
        }
        String templateRule = entity.templateRule;
        if (templateRule != null) {
            stmt.bindString(70, templateRule);
        }
        String wordInfo = entity.wordInfo;
        if (wordInfo != null) {
            stmt.bindString(71, wordInfo);
        }
        String imageInfo = entity.imageInfo;
        if (imageInfo != null) {
            stmt.bindString(72, imageInfo);
        }
        String price = entity.price;
        if (price != null) {
            stmt.bindString(73, price);
        }
        String tagId = entity.tagId;
        if (tagId != null) {
            stmt.bindString(74, tagId);
        }
        // Index 75 for singleTemplateOrderNo, matching the DatabaseStatement overload exactly.
        stmt.bindLong(75, entity.singleTemplateOrderNo);
        String extend = entity.extend;
        if (extend != null) {
            stmt.bindString(76, extend);
        }
        stmt.bindLong(77, entity.showEditFlag);
        stmt.bindLong(78, entity.flagForGroup);
        String creatorId = entity.creatorId;
        if (creatorId != null) {
            stmt.bindString(79, creatorId);
        }
        String creatorName = entity.creatorName;
        if (creatorName != null) {
            stmt.bindString(80, creatorName);
        }
        String creatorAvatarUrl = entity.creatorAvatarUrl;
        if (creatorAvatarUrl != null) {
            stmt.bindString(81, creatorAvatarUrl);
        }
        stmt.bindLong(82, entity.creatorGender);
        String creatorCountry = entity.creatorCountry;
        if (creatorCountry != null) {
            stmt.bindString(83, creatorCountry);
        }
        String creatorBirthday = entity.creatorBirthday;
        if (creatorBirthday != null) {
            stmt.bindString(84, creatorBirthday);
        }
        String creatorExtendInfo = entity.creatorExtendInfo;
        if (creatorExtendInfo != null) {
            stmt.bindString(85, creatorExtendInfo);
        }
        String creatorAddress = entity.creatorAddress;
        if (creatorAddress != null) {
            stmt.bindString(86, creatorAddress);
        }
        String creatorLanguage = entity.creatorLanguage;
        if (creatorLanguage != null) {
            stmt.bindString(87, creatorLanguage);
        }
        String creatorPhone = entity.creatorPhone;
        if (creatorPhone != null) {
            stmt.bindString(88, creatorPhone);
        }
        // Final parameter 89, identical to the other overload's last bind.
        stmt.bindLong(89, entity.templateProduceSourceType);
    }

    /**
     * Reads only the key, from the first of this entity's columns at position offset, without
     * building an entity. A NULL there, for example from a LEFT JOIN with no matching row, gives
     * null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Builds an empty entity and fills it through the three-argument overload, so both readers
     * share a single column mapping.
     */
    @Override
    public QETemplateInfo readEntity(Cursor cursor, int offset) {
        QETemplateInfo entity = new QETemplateInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity from the row the cursor is on, taking ordinal n from column offset
     * + n. With offset 0, _id comes from column 0; with offset 5, when five columns of another
     * table come first, templateProduceSourceType comes from column 93. Every field is assigned,
     * so a refilled instance keeps nothing from before.
     */
    @Override
    public void readEntity(Cursor cursor, QETemplateInfo entity, int offset) {
        // Nullable columns are tested with isNull first, so SQL NULL becomes Java null and does
        // not depend on what the cursor getter returns for NULL.
        entity._id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.templateCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.groupCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // orderNo and orderNoFromInfo skip the null test because createTable declares them NOT
        // NULL and bindValues always writes them.
        entity.orderNo = cursor.getInt(offset + 3);
        entity.orderNoFromInfo = cursor.getInt(offset + 4);
        entity.icon = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.appmincode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.appmaxcode = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.channel = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.platform = cursor.getInt(offset + 9);
        entity.publishType = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        // publishTime uses getLong to match its long field and its long bind; getInt would not
        // hold values outside the int range.
        entity.publishTime = cursor.getLong(offset + 11);
        entity.expireTime = cursor.getLong(offset + 12);
        entity.newcount = cursor.getInt(offset + 13);
        entity.banner = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.size = cursor.getInt(offset + 15);
        entity.state = cursor.getInt(offset + 16);
        entity.countryCode = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.lang = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.title = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.intro = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.model = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.productId = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.event = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.templateType = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.templateCountryId = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.version = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        // type and isShow, ordinals 27 and 28, are read from offset + 27 and offset + 28 without a
        // null test, matching their NOT NULL columns.
        entity.type = cursor.getInt(offset + 27);
        entity.isShow = cursor.getInt(offset + 28);
        entity.tcid = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.subTcid = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.sceneCode = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.orderNoFromTemplate = cursor.getInt(offset + 32);
        entity.iconFromTemplate = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.showImg = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.previewurl = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.previewtype = cursor.getInt(offset + 36);
        // filesize, ordinal 37, is read with getLong, matching its bind at index 38.
        entity.filesize = cursor.getLong(offset + 37);
        entity.filename = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
        entity.fileformat = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        entity.duration = cursor.getLong(offset + 40);
        entity.author = cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41);
        entity.extraInfo = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.likecount = cursor.getInt(offset + 43);
        entity.points = cursor.getInt(offset + 44);
        entity.virUrl = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        entity.virFlag = cursor.getInt(offset + 46);
        entity.downUrl = cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47);
        // width and height come from offset + 48 and offset + 49, one less than their bind indices
        // 49 and 50, because cursor columns count from 0.
        entity.width = cursor.getInt(offset + 48);
        entity.height = cursor.getInt(offset + 49);
        entity.audioFlag = cursor.getInt(offset + 50);
        entity.templateExtend = cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51);
        entity.templateImgLength = cursor.getInt(offset + 52);
        entity.templateTextLength = cursor.getInt(offset + 53);
        entity.auid = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        entity.newFlag = cursor.getInt(offset + 55);
        entity.recommendFlag = cursor.getInt(offset + 56);
        entity.hotFlag = cursor.getInt(offset + 57);
        // stateFromTemplate, ordinal 58, is read as an int from offset + 58.
        entity.stateFromTemplate = cursor.getInt(offset + 58);
        entity.appmincodeFromTemplate = cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59);
        entity.appmaxcodeFromTemplate = cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60);
        entity.downcount = cursor.getInt(offset + 61);
        // The last two long columns, ordinals 62 and 63, are read with getLong, matching their
        // binds at 63 and 64.
        entity.publishTimeFromTemplate = cursor.getLong(offset + 62);
        entity.expireTimeFromTemplate = cursor.getLong(offset + 63);
        entity.titleFromTemplate = cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64);
        entity.introFromTemplate = cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65);
        entity.eventFromTemplateInfo = cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66);
        entity.modelFromTemplate = cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67);
        entity.extendFromTemplateInfoCountry = cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68);
        entity.templateRule = cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69);
        entity.wordInfo = cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70);
        entity.imageInfo = cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71);
        entity.price = cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72);
        entity.tagId = cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73);
        // singleTemplateOrderNo is read from offset + 74, the same ordinal it is bound under at
        // index 75.
        entity.singleTemplateOrderNo = cursor.getInt(offset + 74);
        entity.extend = cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75);
        entity.showEditFlag = cursor.getInt(offset + 76);
        entity.flagForGroup = cursor.getInt(offset + 77);
        entity.creatorId = cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78);
        entity.creatorName = cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79);
        entity.creatorAvatarUrl = cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80);
        // creatorGender is the one creator column read without isNull, since it is an int in a NOT
        // NULL column.
        entity.creatorGender = cursor.getInt(offset + 81);
        entity.creatorCountry = cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82);
        entity.creatorBirthday = cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83);
        entity.creatorExtendInfo = cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84);
        entity.creatorAddress = cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85);
        entity.creatorLanguage = cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86);
        entity.creatorPhone = cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87);
        // offset + 88 is this entity's last column. Anything laid out after it in the same cursor
        // row starts at offset + 89.
        entity.templateProduceSourceType = cursor.getInt(offset + 88);
    }

    /**
     * Receives the row id SQLite returned for an insert, stores it in _id and returns it as the
     * key. Later updates and deletes through getKey therefore address that row. For example, an
     * entity inserted with _id null that receives rowid 42 ends up with _id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(QETemplateInfo entity, long rowId) {
        entity._id = rowId;
        return rowId;
    }

    /**
     * Returns _id, or null both for a null entity and for one whose _id has not been set.
     */
    @Override
    public Long getKey(QETemplateInfo entity) {
        return entity != null ? entity._id : null;
    }

    /**
     * True once _id is set, whether by the caller or by updateKeyAfterInsert. It reads entity._id
     * directly, so it expects a non-null entity.
     */
    @Override
    public boolean hasKey(QETemplateInfo entity) {
        return entity._id != null;
    }

    /**
     * Returns true; QETemplateInfo keeps its data in plain public fields, which
     * updateKeyAfterInsert and the three-argument readEntity assign into on an existing instance.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
