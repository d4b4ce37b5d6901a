/*
 * Base configuration type that adds nothing to IConfig, so it stays enabled by default.
 */
package com.yy.booster.base.config;

public class BaseConfig extends IConfig {
}
