/*
 * Declares no members of its own and inherits RescueRecord's row id and reflective ContentValues
 * conversion.
 */
package com.taltalia.rescue.model;

import com.taltalia.rescue.entity.RescueRecord;

public class RescueModel extends RescueRecord {
}
