/*
 * Part of the stand-in for the GeoNetwork host (GeoNetwork is not served by any registry here):
 * a page that answers with the signed-in user, in place of the catalogue's pages.
 */
package org.fao.geonet.host;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.fao.geonet.ApplicationContextHolder;
import org.fao.geonet.domain.User;
import org.fao.geonet.domain.UserGroup;
import org.fao.geonet.repository.UserGroupRepository;
import org.fao.geonet.repository.specification.UserGroupSpecs;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Answers every page with the signed-in user's name, profile and groups, or "not signed in".
 */
public class SignedInUserServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println("page: " + request.getRequestURI());
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (auth == null || !(auth.getPrincipal() instanceof User)) {
			out.println("not signed in");
			return;
		}
		User user = (User) auth.getPrincipal();
		List<String> groups = new ArrayList<String>();
		for (UserGroup userGroup : ApplicationContextHolder.get().getBean(UserGroupRepository.class).findAll(UserGroupSpecs.hasUserId(user.getId()))) {
			groups.add(userGroup.getGroup().getName() + " (" + userGroup.getProfile() + ")");
		}
		out.println("user: " + user.getUsername());
		out.println("name: " + user.getName() + " " + user.getSurname());
		out.println("email: " + user.getEmail());
		out.println("profile: " + user.getProfile());
		out.println("groups: " + groups);
	}
}
