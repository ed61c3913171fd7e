package com.taltalia.myeditor.router.user.model;

/**
 * One privilege goods item offered to a user grade (server answer of getPrivilegeGoodsInfo).
 * No field of it is read in this build; it is kept whole as the server sends it.
 */
public class PrivilegeGoods {
}
