/* Stand-in for a native engine library (cocos2d-x, Box2D, Lua, the C++ runtime, acs): empty,
 * so that System.loadLibrary finds it. */
int stub_library_loaded = 1;
