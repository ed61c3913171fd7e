package com.taltalia.mobile.component.template.model;

public class XytInfoDao {
}
