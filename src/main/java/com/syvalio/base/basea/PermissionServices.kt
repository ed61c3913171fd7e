@file:JvmName("PermissionServicesKt")

package com.syvalio.base.basea

import com.syvalio.base.service.PermissionService

/**
 * Kotlin entry to the base module's permission service (see ServicesKt).
 */
fun getPermissionService(): PermissionService = ServicesKt.getPermissionService()
