package com.norteren.doevstream.core.ui.welcome

/** 15 नियत भाषाएँ। */
val WELCOME_LANGUAGES: List<WelcomeLanguage> = listOf(
    WelcomeLanguage("en", "English", "Hello", "Welcome"),
    WelcomeLanguage("es", "Español", "Hola", "Bienvenido"),
    WelcomeLanguage("fr", "Français", "Bonjour", "Bienvenue"),
    WelcomeLanguage("de", "Deutsch", "Hallo", "Willkommen"),
    WelcomeLanguage("it", "Italiano", "Ciao", "Benvenuto"),
    WelcomeLanguage("pt", "Português", "Olá", "Bem-vindo"),
    WelcomeLanguage("nl", "Nederlands", "Hallo", "Welkom"),
    WelcomeLanguage("pl", "Polski", "Cześć", "Witamy"),
    WelcomeLanguage("tr", "Türkçe", "Merhaba", "Hoş geldiniz"),
    WelcomeLanguage("ru", "Русский", "Привет", "Добро пожаловать"),
    WelcomeLanguage("ar", "العربية", "مرحبًا", "أهلًا وسهلًا"),
    WelcomeLanguage("hi", "हिन्दी", "नमस्ते", "स्वागत है"),
    WelcomeLanguage("zh", "中文", "你好", "欢迎"),
    WelcomeLanguage("ja", "日本語", "こんにちは", "ようこそ"),
    WelcomeLanguage("ko", "한국어", "안녕하세요", "환영합니다"),
)

/** आरंभिक चयन: डिवाइस-भाषा निर्दिष्ट सूची में हो तो वही, अन्यथा English। */
fun welcomeInitialCode(deviceLanguage: String): String =
    if (WELCOME_LANGUAGES.any { it.code == deviceLanguage }) deviceLanguage else "en"
