/*
 * Deprecated subclass of BaseReader that adds nothing of its own.
 */
package legacy;

import base.BaseReader;

@Deprecated
public class LegacyReader extends BaseReader {}
