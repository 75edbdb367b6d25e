/*
 * The two modes of the auth form: signing in or creating an account.
 */
package com.norteren.doevstream.tablet.ui.auth

enum class AuthMode { SignIn, SignUp }
