package ru.zalvitia.smartstaff.ui.calculator.utils
