/*
 * Holds app-wide session state: the server address, the logged-in user and ids, shared services
 * (bean factory, exception handler, JSON mapper), a Handler, and the set of permitted action
 * codes. Callers fill it through the setters and initActionConfig, then ask hasPermission.
 */
package com.elnolin.rerp.raw;

import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.rerp.BeanFactory;
import com.elnolin.rerp.exception.IExceptionHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Platform {

	/**
	 * Keyed by Action.getCode(); only initActionConfig fills it, and hasPermission reads it.
	 */
	private Map<String, Action> actionMap = new HashMap<>();
	private String serverUrl;
	private User user;
	private String userId;
	private String entityId;
	private BeanFactory beanFactory;
	private IExceptionHandler exceptionHandler;
	private ObjectMapper objectMapper;
	private Handler systemHandler;

	public Platform() {
		// Handler() binds to the Looper of the thread running this constructor, so Platform must
		// be built on a thread that has a Looper, or the Android call throws.
		systemHandler = new Handler();
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public BeanFactory getBeanFactory() {
		return beanFactory;
	}

	public void registBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	public IExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	public void setExceptionHandler(IExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	public void setObjectMapper(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Handler getSystemHandler() {
		return systemHandler;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void initActionConfig(List<Action> actions) {
		// Cleared first so a reload drops codes from the previous list; with null or empty input
		// the map stays empty and every permission check returns false.
		actionMap.clear();

		if (actions == null || actions.isEmpty()) {
			return;
		}

		for (Action action : actions) {
			// A later action with the same code replaces the earlier one.
			actionMap.put(action.getCode(), action);
		}
	}


	/**
	 * 检测权限
	 *
	 * @param permissionCode
	 * @return
	 */
	public boolean hasPermission(String permissionCode) {
		// Only the presence of the code is tested; e.g. after initActionConfig with codes "A" and
		// "B", hasPermission("B") is true and hasPermission("C") is false.
		return actionMap.containsKey(permissionCode);
	}

}
