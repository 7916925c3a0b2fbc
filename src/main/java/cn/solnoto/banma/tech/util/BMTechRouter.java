/*
 * Empty subclass of BMBaseRouter that adds no members of its own.
 */
package cn.solnoto.banma.tech.util;

import app.util.BMBaseRouter;

public class BMTechRouter extends BMBaseRouter {
}
