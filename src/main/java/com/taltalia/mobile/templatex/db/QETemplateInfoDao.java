package com.taltalia.mobile.templatex.db;

public class QETemplateInfoDao {
}
