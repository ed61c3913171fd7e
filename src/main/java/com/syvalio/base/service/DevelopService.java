package com.syvalio.base.service;

/**
 * Developer switches; only registered when developer mode is enabled.
 */
public interface DevelopService {

    boolean isSwitchOn(String key);
}
