/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.commons.core.configs.a), written from its callers (d/a,
 * configs.b): the base type of a config. */
package com.inmobi.commons.core.configs;

public class a {
}
